/*
 * Lists the wrong oral-calculation answers passed in the intent extras and offers a bottom button
 * that closes the screen with RESULT_OK. View injection runs before init() so the annotated fields
 * are set by the time the overridden hooks read them.
 */
package com.up360.parents.android.activity.ui.homework;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.OralCalcErrorAdapter;
import com.up360.parents.android.activity.BaseActivity;

import java.util.ArrayList;

public class SHomeworkOralCalculationErrorActivity extends BaseActivity{
	@ViewInject(R.id.error_listview)
	private ListView listview;
	@ViewInject(R.id.error_buttom)
	private TextView error_buttom;
	private TextView buttom;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oral_calc_error_list);
		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void loadViewLayout() {
		// This looks up the same id that fills error_buttom, so the click listener set here and
		// the text and visibility set in initData act on one button.
		buttom = (TextView) findViewById(R.id.error_buttom);
	}

	@Override
	protected void setListener() {
		buttom.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// RESULT_OK tells the starting screen the user chose to correct the answers; no
				// data is returned with it.
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		setTitleText("查看错题");
		error_buttom.setText("订正");
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			ArrayList oralCalcErrorList = (ArrayList) bundle.getSerializable("oralCalcErrorList");
			OralCalcErrorAdapter adapter = new OralCalcErrorAdapter(this,oralCalcErrorList);
			listview.setAdapter(adapter);
			// A homeworkType of 2 hides the correction button; any other value shows it, including
			// 0, which getInt returns when the key is absent.
			if(bundle.getInt("homeworkType") == 2){//此类作业不显示订正
				error_buttom.setVisibility(View.GONE);
			}else{
				error_buttom.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

}
