/*
 * Creates or edits one health record entry. The user picks a measure title from a grid built from
 * the intent's body-situation list, writes a description and attaches photos; save then uploads a
 * CommitRecord with the image files. onCreate restores the camera file, getData reads the intent
 * extras, and initView builds both grids. If a PhysicalSignMeasure arrived, its fields fill the
 * form and is_add turns false, so save calls edit instead of add. The image list keeps an
 * empty-string placeholder at its end: getUrlList strips it before an upload and restoreSave adds
 * it back after a failure.
 */
package com.mitano.ehealth.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.ehealth.R;
import com.mitano.ehealth.adpter.ImgAdapter;
import com.mitano.ehealth.adpter.TitleAdapter;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.base.BaseApplication;
import com.mitano.ehealth.bean.Title;
import com.mitano.ehealth.log.XLog;
import com.mitano.ehealth.modelservice.BaseService;
import com.mitano.ehealth.modelservice.BeanService;
import com.mitano.ehealth.modelservice.ServiceFactory;
import com.mitano.ehealth.modelservice.bean.BaseResult;
import com.mitano.ehealth.modelservice.bean.BodySituation;
import com.mitano.ehealth.modelservice.bean.PhysicalSignMeasure;
import com.mitano.ehealth.modelservice.bean.State;
import com.mitano.ehealth.modelservice.commitBean.CommitRecord;
import com.mitano.ehealth.utils.AndroidUtil;
import com.mitano.ehealth.utils.Configs;
import com.mitano.ehealth.utils.FileUtils;
import com.mitano.ehealth.utils.ImageUtil;
import com.mitano.ehealth.utils.SPUtils;
import com.mitano.ehealth.widget.TakePhotoDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class AddRecordNewActivity extends BaseActivity {
	@Bind(R.id.add_record_back)
	ImageView img;

	@Bind(R.id.add_record_save)
    TextView tv_save;
	@Bind(R.id.checktime)
    TextView tv_time;
	@Bind(R.id.record_describe)
    EditText et_describe;
	@Bind(R.id.add_record_delete_btn)
    Button btn_delete;

	@Bind(R.id.add_record_rl)
	RecyclerView rv;
	private ImgAdapter adapter;

	@Bind(R.id.add_record_title_rl)
	RecyclerView rv_title;
	private TitleAdapter adapter_title;

	private int recordType=1; // 最近操作的体症状态标题
	private int recordType_tem=1; //标题
	private List<BodySituation> bsList = new ArrayList<BodySituation>();

	private PhysicalSignMeasure physicalObject;
	private PhysicalSignMeasure newphysicalObject;

	private BodySituation newBodySituation;
	/**
	 * One Title per bsList entry, in the same order, so grid position i matches bsList index i.
	 * That is why the recordType values are position+1 and are read back with -1.
	 */
	private List<Title> data = new ArrayList<>();
	/**
	 * Image paths, either local files or http URLs, followed by the "" placeholder that the
	 * adapter shows as the add tile.
	 */
	private List<String> list = new ArrayList<>();
	/**
	 * Refilled on each edit() with the URLs of images already on the server.
	 */
	private List<String> list_data = new ArrayList<>();

	private String title_name = "";
	private String title_tem = "";

	/**
	 * Check time in milliseconds of the record being edited; 0 means a new record, which shows
	 * today's date.
	 */
	private long time = 0;
	private Uri photoPathUri;
	/**
	 * The file the camera writes into. It survives recreation through onSaveInstanceState, because
	 * the activity can be destroyed while the camera is open.
	 */
	private File tempFile;
	private static final int REQUEST_IMAGE_CAPTURE = 1;
	private boolean is_add = true; // 判断 新建 或者 编辑 false是编辑


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addrecord);
		ButterKnife.bind(this);
		// Restores the path saved in onSaveInstanceState, so onActivityResult can still find the
		// photo.
		if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
			tempFile = new File(savedInstanceState.getString("tempFile"));
		}

		getData();
		initView();
	}
	public void getData() {
		physicalObject = (PhysicalSignMeasure) getIntent().getSerializableExtra("physicalSignMeasure");
		// Refers to the same object as physicalObject.
		newphysicalObject = physicalObject;
		bsList=getIntent().getParcelableArrayListExtra("bodySituationlist");
		// Drops the first element of the passed list before titles are built, so both the titles
		// and the result ids come from the remaining entries.
		if (bsList != null && bsList.size()>0){
			bsList.remove(0);
		}


	}
	public void initView() {
		final SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		rv.setHasFixedSize(true);
		rv.setLayoutManager(new GridLayoutManager(this, 4));
		rv_title.setHasFixedSize(true);
		rv_title.setLayoutManager(new GridLayoutManager(this, 4));
		initTitle();

		// Edit mode, which fills the form from the existing record.
		if (physicalObject != null) {
			list.addAll(physicalObject.getConditionUrlList());
			title_name = physicalObject.getMeasureProjectName();
			// There is no break, so the last matching title wins. A match at index 2 gives
			// recordType 3; with no match both values stay 1.
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).getMeasureName().equals(title_name)) {
					recordType = i+1;
					recordType_tem=i+1;
				}
			}
			title_tem = title_name;
			et_describe.setText(physicalObject.getDescribeCondition());
			time = physicalObject.getCheckTime();
			change(title_name);

			is_add = false;
		}

		if (time == 0) {
			tv_time.setText(format.format(System.currentTimeMillis()));
		} else {
			tv_time.setText(format.format(time));
		}
		adapter_title = new TitleAdapter(data);
		// Keeps a single selection. title_tem and recordType_tem hold the pending choice that add
		// and edit send, while recordType keeps the record's original title.
		adapter_title.setOnRecyclerViewListener(new TitleAdapter.OnFriendRecyclerViewListener() {
			@Override
			public void onItemClick(int position) {
				for (int i = 0; i < data.size(); i++) {
					data.get(i).setIs_select(false);
				}
				data.get(position).setIs_select(true);
				adapter_title.notifyDataSetChanged();
				title_tem = data.get(position).getMeasureName();
				recordType_tem = position+1;

			}
		});
		rv_title.setAdapter(adapter_title);

		// Added after any existing URLs, so the placeholder is last.
		list.add("");
		adapter = new ImgAdapter(this, list, 1);
		adapter.setImgClickListener(new ImgAdapter.OnImgClickListener() {
			@Override

			public void onClick(int position) {
				list.remove(position);
				adapter.notifyDataSetChanged();
			}
		});

		adapter.setOnRecyclerViewListener(new ImgAdapter.OnFriendRecyclerViewListener() {
			@Override
			public void onItemClick(int position) {
				// Any item click, on the placeholder or not, opens the photo dialog; the position
				// is not used.
				TakePhotoDialog takePhotoDialog = new TakePhotoDialog(AddRecordNewActivity.this, onPhotoListener);
				takePhotoDialog.show();
			}
		});
		rv.setAdapter(adapter);
	}

	/**
	 * The first title starts selected and title_tem is set to its name, so a new record defaults
	 * to it. In edit mode, initView then changes both.
	 */
	public void initTitle() {
		for (int i = 0; i < bsList.size(); i++) {
			Title title = new Title();
			title.setMeasureId(bsList.get(i).getMeasureId());
			title.setMeasureName(bsList.get(i).getMeasureName());
			title.setMeasureTimes(bsList.get(i).getMeasureTimes());
			title.setMeasureType(bsList.get(i).getMeasureType());
			if (i == 0) {
				title.setIs_select(true);
				title_tem = bsList.get(i).getMeasureName();
			}
			data.add(title);
		}
	}

	/**
	 * data must hold at least one title. Index 0 is cleared first because initTitle preselected
	 * it; the loop then selects the first name match and stops. With no match, no title is
	 * selected.
	 */
	public void change(String name) {
		data.get(0).setIs_select(false);
		for (int j = 0; j < data.size(); j++) {
			if (name.equals(data.get(j).getMeasureName())) {
				data.get(j).setIs_select(true);
				break;
			} else {
				data.get(j).setIs_select(false);
			}
		}
	}


	private TakePhotoDialog.OnPhotoListener onPhotoListener = new TakePhotoDialog.OnPhotoListener() {
		@Override
		public void onPhoto(int which) {
			// 0 takes a new photo, 1 picks from the gallery.
			if (which == 0) {
				//拍照
				Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				tempFile = null;
				try {
					tempFile = FileUtils.createImageFile();
				} catch (Exception ex) {
					XLog.e("error", ex);
				}
				// tempFile is null if createImageFile threw, so a null file skips the camera.
				if (tempFile != null) {
					// EXTRA_OUTPUT makes the camera write the image into tempFile, so
					// onActivityResult reads the file rather than the result intent.
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
					AddRecordNewActivity.this.startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
				}
			}
			if (which == 1) {
				//从相册中选择
				Configs.REQUEST_CODE_SELECT_PHOTO = AndroidUtil.selectPhoto(AddRecordNewActivity.this);
			}
		}
	};

	@OnClick(R.id.add_record_back)
	public void back() {
		finish();
	}

	@OnClick(R.id.add_record_save)
	public void save() {
		// Stops double submits. An empty description or a failed request turns it back on.
		tv_save.setClickable(false);
		if (is_add) {
			add();
		} else {
			edit();
		}
	}

	@OnClick(R.id.add_record_delete_btn)
	public void delete() {
		// A new record has nothing on the server, so deleting just closes the screen.
		if (is_add) {
			finish();
		} else {
			showDialog();
			// Deletes by the edited record's measureProjectId. The user id comes from preferences,
			// with -1 when none is stored.
			ServiceFactory.getInstance().getAccountService().deleteUserProfile(SPUtils.getInt("userId", -1), physicalObject.getMeasureProjectId(),
					new BaseService.VoidCallback() {
						@Override
						public void onError(Call call, Exception e) {
							Toast.makeText(AddRecordNewActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
							dismissDialog();
							handleHttpRequestError(call, e);
						}

						@Override
						public void onResponse(Response response) {
							dismissDialog();
							Toast.makeText(AddRecordNewActivity.this, "请求成功", Toast.LENGTH_SHORT).show();
							Intent data = new Intent();
							// Returns the id of the record's original title (recordType), not the
							// pending selection.
							data.putExtra("recordType", bsList.get(recordType-1).getMeasureId());
							AddRecordNewActivity.this.setResult(RESULT_OK, data);
							finish();
						}
					});
		}
	}

	/**
	 * Requires a non-empty trimmed description. Sends project id 0, the current time and the
	 * chosen title, and uploads every remaining path as a file.
	 */
	public void add() {
		if (TextUtils.isEmpty(et_describe.getText().toString().trim())) {
			Toast.makeText(AddRecordNewActivity.this, "请输入档案描述", Toast.LENGTH_SHORT).show();
			tv_save.setClickable(true);
		} else {

			showDialog();
			// Strips the placeholder so that it is not uploaded as a file.
			getUrlList();
			CommitRecord cr = new CommitRecord();
			cr.setSession(SPUtils.getString("session", ""));
			cr.setConditionType("1");
			// Falls back to the first bsList name only when no title name was set.
			if (title_tem!=null){
				cr.setMeasureProjectName(title_tem);
			}else {
				cr.setMeasureProjectName(bsList.get(0).measureName);
			}

			cr.setCheckTime(System.currentTimeMillis());

			cr.setDescribeCondition(et_describe.getText().toString().trim());
			SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd");
			cr.setMeasureProjectId(0);
			cr.setImageSize(0);

			List<File> files = new ArrayList<>();
			if (list.size() > 0) {
				for (String imgPath : list) {
					files.add(new File(imgPath));
				}
			}

			ServiceFactory.getInstance().getBeanService().addUserProfile(cr, files, new BeanService.BaseResultCallback() {
				@Override
				public void onError(Call call, Exception e) {
					dismissDialog();
					restoreSave();
					handleHttpRequestError(call, e);
				}

				@Override
				public void onResponse(BaseResult baseResult) {
					dismissDialog();
					// A null result is ignored and save is enabled again.
					if ("".equals(baseResult) || baseResult == null) {
						restoreSave();
						return;
					}
					State s = baseResult.getS();
					String state = s.getState();
					// "0" shows the server message, "1" returns the chosen title's id and closes,
					// and "2" opens login while this screen stays open.
					if ("0".equals(state)) {
						Toast.makeText(AddRecordNewActivity.this, s.getMessage(), Toast.LENGTH_SHORT).show();
						restoreSave();
					} else if ("1".equals(state)) {
						Intent data = new Intent();
						data.putExtra("recordType", bsList.get(recordType_tem-1).getMeasureId());
						AddRecordNewActivity.this.setResult(RESULT_OK, data);
						finish();
					}else if ("2".equals(state)) {
						restoreSave();
						startActivityForResult(new Intent(AddRecordNewActivity.this, LoginActivity.class), Configs.ADDRECORD_REQUEST_LG);
					}
				}
			});
		}
	}

	/**
	 * Keeps the record's project id and check time. Paths containing "http" stay as existing
	 * images and the rest are uploaded; for one URL and one local path, files gets one file and
	 * imageSize is 1.
	 */
	public void edit() {
		if (TextUtils.isEmpty(et_describe.getText().toString().trim())) {
			Toast.makeText(AddRecordNewActivity.this, "请输入病情描述", Toast.LENGTH_SHORT).show();
			tv_save.setClickable(true);
		} else {
			showDialog();
			getUrlList();
			CommitRecord cr = new CommitRecord();
			cr.setSession(SPUtils.getString("session", ""));
			cr.setMeasureProjectId(physicalObject.measureProjectId);
			cr.setDescribeCondition(et_describe.getText().toString().trim());
			cr.setCheckTime(time);

			SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd");

			cr.setConditionType("1");
			cr.setMeasureProjectName(title_tem);

			List<File> files = new ArrayList<>();
			list_data.clear();
			if (list.size() > 0) {
				for (String imgPath : list) {
					// Any path containing "http" counts as already uploaded.
					if (!imgPath.contains("http")) {
						files.add(new File(imgPath));
					} else {
						list_data.add(imgPath);
					}
				}
			}

			if (list_data.size() > 0) {
				cr.setImageSize(list_data.size());
				cr.setConditionUrlList(list_data);
			} else {
				cr.setImageSize(0);
			}
			BaseApplication.serviceFactory.getBeanService().modifyUserProfile(cr, files, new BeanService.BaseResultCallback() {
				@Override
				public void onError(Call call, Exception e) {
					dismissDialog();
					Toast.makeText(AddRecordNewActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
					restoreSave();
				}

				@Override
				public void onResponse(BaseResult baseResult) {
					dismissDialog();
					if ("".equals(baseResult) || baseResult == null) {
						restoreSave();
						return;
					}
					State s = baseResult.getS();
					String state = s.getState();
					if ("0".equals(state)) {
						Toast.makeText(AddRecordNewActivity.this, s.getMessage(), Toast.LENGTH_SHORT).show();
						restoreSave();
					} else if ("1".equals(state)) {
						Intent data = new Intent();
						data.putExtra("recordType", bsList.get(recordType_tem-1).getMeasureId());
						AddRecordNewActivity.this.setResult(RESULT_OK, data);
						finish();
					}else if ("2".equals(state)) {
						SPUtils.saveString("session", "");
						startActivityForResult(new Intent(AddRecordNewActivity.this, LoginActivity.class), Configs.ADDRECORD_REQUEST_LOGIN);
						finish();
					}
				}
			});
		}
	}

	/**
	 * Removes the last element, the placeholder. Each upload must call this exactly once and call
	 * restoreSave on failure; otherwise a real image is dropped or the placeholder is duplicated.
	 */
	public void getUrlList() {
		list.remove(list.size()-1);
	}

	/**
	 * Undoes getUrlList and the disabling done in save(), so the user can retry.
	 */
	private void restoreSave() {
		list.add("");
		adapter.notifyDataSetChanged();
		tv_save.setClickable(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (tempFile != null) {
			outState.putString("tempFile", tempFile.getPath());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A camera photo is added only if the file exists. Both sources insert at index 0, so the
		// placeholder stays last.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_IMAGE_CAPTURE) {
				if (tempFile.exists()) {
					list.add(0, tempFile.toString());
					adapter.notifyDataSetChanged();
				}
			} else if (requestCode == Configs.REQUEST_CODE_SELECT_PHOTO) {
				if (data != null) {
					if (data != null) {
						// Turns the gallery URI into a file path, so it can later be uploaded like
						// a camera photo.
						String path = ImageUtil.getImagePath(AddRecordNewActivity.this, data.getData());
						list.add(0, path);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
}
