/*
 * Builds the shared BasePresenter state from the context and adds nothing else. The view passed to
 * the constructor is not stored.
 */
package com.up360.parents.android.presenter;

import android.content.Context;

import com.up360.parents.android.activity.interfaces.AAutonomousStudyView;
import com.up360.parents.android.presenter.interfaces.IAutonomousStudyPresenter;
import com.up360.parents.android.presenter.interfaces.OnAutonomousStudyListener;

public class AutonomousStudyPresenterImpl extends BasePresenter implements OnAutonomousStudyListener,IAutonomousStudyPresenter{

	public AutonomousStudyPresenterImpl(Context context,
			AAutonomousStudyView iAutonomousStudyView) {
		super(context);
	}

}
