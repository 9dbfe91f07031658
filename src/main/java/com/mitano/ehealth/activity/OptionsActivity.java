/*
 * Shows a single-column wheel picker for one profile attribute and returns the chosen value to the
 * caller. onCreate reads the attribute kind from the "Type" extra and the current sex, height,
 * weight and age values, then initView builds a list for that kind, preselects the entry equal to
 * the current value and adds the wheel to the options layout. Scrolling the wheel stores the
 * picked entry in checksex. The confirm button returns it, or a fallback, as a string extra keyed
 * by the kind name, while cancel just finishes.
 */
package com.mitano.ehealth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.ehealth.R;
import com.mitano.ehealth.log.XLog;
import com.mitano.ehealth.widget.loopView.LoopListener;
import com.mitano.ehealth.widget.loopView.LoopView;

import java.util.ArrayList;

public class OptionsActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "OptionsActivity";
    /**
     * Holds the entry last reported by the wheel for whichever kind is shown, not only sex. It
     * stays null until the wheel reports a selection.
     */
    public String checksex;


    public String type;
    private String sex;
    private String height;
    private String weight;
    private String age;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expected to be "sex", "height", "weight" or "age". It must be non-null because initView
        // and onClick call equals on it.
        type = getIntent().getStringExtra("Type");
        sex = getIntent().getStringExtra("sex");
        height = getIntent().getStringExtra("ht");
        weight = getIntent().getStringExtra("wt");
        age = getIntent().getStringExtra("ag");
        XLog.i("sex" + sex + " ht" + height + "wt" + weight);
        setContentView(R.layout.activity_options);
        initView();
    }

    private void initView() {
        TextView cancel = (TextView) findViewById(R.id.cancel);
        TextView sure = (TextView) findViewById(R.id.sure);
        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);

        LinearLayout option = (LinearLayout) findViewById(R.id.options);

        final LoopView loopView = new LoopView(this);
        final ArrayList<String> list = new ArrayList<>();
        if (type.equals("sex")) {
            list.add("男");
            list.add("女");
        }
        if (type.equals("height")) {
            // Heights 140 to 229 as strings, which is 90 entries. A current height of "175"
            // matches index 35.
            for (int i = 140; i < 230; i++) {
                list.add(i + "");
            }
        }
        if (type.equals("weight")) {
            for (int i = 40; i < 100; i++) {
                list.add(i + "");
            }
        }
        if (type.equals("age")) {
            for (int i = 0; i < 100; i++) {
                list.add(i + "");
            }
        }

        loopView.setNotLoop();
        loopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                checksex = list.get(item);
            }
        });
        loopView.setArrayList(list);
        // Preselection compares whole strings, so a passed value outside the list, such as "230"
        // for height, leaves the wheel without a preselected entry.
        if (type.equals("sex")) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(sex)) {
                    loopView.setPosition(i);
                    Log.e(TAG, "i" +i);
                }
            }
        } else if (type.equals("height")) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(height)) {
                    loopView.setPosition(i);
                }
            }
        } else if (type.equals("weight")) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(weight)) {
                    loopView.setPosition(i);
                }
            }
        } else if (type.equals("age")) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(age)) {
                    loopView.setPosition(i);
                }
            }
        } else {
            // Reached only when the kind matches none of the four, in which case the list is
            // empty.
            loopView.setPosition(1);
        }

        loopView.setTextSize(20);

        option.addView(loopView);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // Finishes without calling setResult, so the caller receives the default canceled
                // result.
                finish();
                break;
            case R.id.sure:
                Intent data = new Intent();
                // When the wheel never reported a selection, fall back to the value passed in, or
                // else to a default: the second sex label, 170, 60 or 40. For a kind outside the
                // four, checksex stays null.
                if ("".equals(checksex) || checksex == null) {
                    if (type.equals("sex")) {
                        if ("".equals(sex)||sex==null) {
                            checksex = "女";
                        } else {
                            checksex = sex;
                        }
                    } else if (type.equals("height")) {
                        if ("".equals(height) || height == null) {
                            checksex = "170";
                        } else {
                            checksex = height;
                        }
                    } else if (type.equals("weight")) {
                        if ("".equals(weight) || weight == null) {
                            checksex = "60";
                        } else {
                            checksex = weight;
                        }
                    } else if (type.equals("age")) {
                        if ("".equals(age) || age == null) {
                            checksex = "40";
                        } else {
                            checksex = age;
                        }
                    }
                }
                // The extra key is the kind itself, so a height pick comes back as "height" mapped
                // to "175".
                data.putExtra(type, checksex);
                setResult(RESULT_OK, data);

                finish();
                break;
        }
    }
}
