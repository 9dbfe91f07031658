/*
 * Sends a multipart POST in the background and reports the outcome to a callback. submit checks
 * the URL and the network, then starts a SubmitTask. Its doInBackground adds each name-value pair
 * as a file or text part, posts the request, decrypts and unicode-decodes the reply, and parses it
 * into the configured result class. onPostExecute then calls onSuccess with the parsed bean, or
 * onFail when the bean is null.
 */
package com.mitano.lib_userplatform.common;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.mitano.lib_userplatform.bean.BaseResultBean;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class UpLoadFileUtil {
    private String url;
    private List<NameValuePair> nameValuePairs;
    private Context context;     //用于加密的context对象
    private UpLoadFileCallBack callBack;
    /**
     * Class passed to JsonUtils.parseBeanFromJson. The parsed result reaches the callback as a
     * BaseResultBean.
     */
    private Class<?> resultBean;     //用于解析返回结果的bean类型


    /**
     * Any pair whose name contains this substring is uploaded as a file, with its value read as a
     * file path.
     */
    private String imageFileStreamMarkString                //用于在NameValuePairs里表示图片及对应字段的标志字符串
            = "";


    public interface UpLoadFileCallBack {
        void onSuccess(BaseResultBean result);

        void onFail();
    }

    public UpLoadFileUtil(Context context, String urlString, List<NameValuePair> nameValuePairs, String imageFileStreamMarkString, Class<?> resultBean, UpLoadFileCallBack callBack) {
        this.context = context;
        this.url = urlString;
        this.nameValuePairs = nameValuePairs;
        this.callBack = callBack;
        this.imageFileStreamMarkString = imageFileStreamMarkString;
        this.resultBean = resultBean;
    }

    /**
     * A missing URL throws at once. With no network, onFail is called synchronously and no task
     * starts.
     */
    public void submit() {
        if (url == null || "".equals(url)) {
            throw new IllegalArgumentException("please set URL");
        }
        if (NetUtil.isNetworkAvailable(context)) {
            // The url argument is only passed along, because doInBackground reads the url field
            // directly.
            new SubmitTask().execute(url);
        } else {
            if (callBack != null)
                callBack.onFail();
        }
    }

    /* 连接的异步任务 */
    private class SubmitTask extends AsyncTask<String, String, BaseResultBean> {
        @Override
        protected void onPostExecute(BaseResultBean baseResultBean) {
            super.onPostExecute(baseResultBean);
            Log.e("baseResultBean", (baseResultBean == null ? null : baseResultBean.getMessage()) + "");
            if (baseResultBean == null) {
                if (callBack != null)
                    callBack.onFail();
            } else {
                if (callBack != null)
                    callBack.onSuccess(baseResultBean);
            }
        }

        @Override
        protected BaseResultBean doInBackground(String... strings) {
            // Remains null if the request throws IOException, which makes onPostExecute report a
            // failure.
            BaseResultBean baseResultBean = null;
            //连接
            //httpd的配置
            HttpParams params = new BasicHttpParams();
            params.setParameter("charset", "UTF-8");            //请求参数
            // 10 s to connect and 20 s waiting for data. A timeout surfaces as an IOException.
            HttpConnectionParams.setConnectionTimeout(params, 10000);  // 连接超时
            HttpConnectionParams.setSoTimeout(params, 20000); // 请求超时

            //新建httpd对象
            HttpClient httpClient = new DefaultHttpClient(params);
            //要请求的url的包装
            HttpPost httpPost = new HttpPost(url);
            //设置头的编码方式
            httpPost.addHeader("charset", "UTF-8");


            try {
                MultipartEntity multiEntity = new MultipartEntity();
                //写入多方式的实体
                int size = nameValuePairs.size();
                for (int i = 0; i < size; i++) {                  //请求参数
                    String nameString = nameValuePairs.get(i).getName();
                    // Such parts are sent as image/jpeg whatever the file holds. All other values
                    // become UTF-8 text parts.
                    if (nameString.contains(imageFileStreamMarkString)) {
                        File file = new File(nameValuePairs.get(i).getValue());
                        multiEntity.addPart(nameValuePairs.get(i).getName(), new FileBody(file, "image/jpeg")); // 上传文件参数
                    } else {
                        multiEntity.addPart(nameValuePairs.get(i).getName(), new StringBody(nameValuePairs.get(i).getValue()
                                , Charset.forName("UTF-8"))); // 上传字符串字段
                    }
                }  // 添加上传文件及字符串字段

                //设置实体
                httpPost.setEntity(multiEntity);
                //执行请求方法，发送请求
                HttpResponse httpResponse = httpClient.execute(httpPost);

                //请求访问是否成功,是就返回200，继续执行
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                } else {

                }

                // The body is read and parsed whatever the status code was.
                HttpEntity jsonMessageEntity = httpResponse.getEntity();
                String string = EntityUtils.toString(jsonMessageEntity, "UTF-8");

                try {
                    // If either step throws, string keeps the value reached so far and is still
                    // parsed below.
                    string = AesUtils.Decrypt(string,context);
                    string = UnicodeUtils.decodeUnicode(string);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (string!=null&&string.contains("<HTML>")) {
                } else {
                }
                baseResultBean = JsonUtils.parseBeanFromJson(string, resultBean);

                Log.e("baseResultBean", String.valueOf(baseResultBean));

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on both success and failure, releasing the client's connections, since a
                // new client is built for every task.
                httpClient.getConnectionManager().shutdown();
            }
            return baseResultBean;
        }
    }
}
