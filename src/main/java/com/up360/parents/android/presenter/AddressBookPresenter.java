/*
 * Forwards address-book requests for class members, invitations and student parent lists to an
 * AddressBookModelImpl, and sorts user lists by header character. The model is built with this
 * presenter as its listener, so each result returns through the on…Success methods, which pass the
 * data straight to the view. A failure reaches onFaild, which does nothing, so the view gets no
 * failure signal.
 */
package com.up360.parents.android.presenter;

import android.content.Context;

import com.up360.parents.android.activity.interfaces.IAddressBookInfoView;
import com.up360.parents.android.bean.AllClassMembers;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.model.impl.AddressBookModelImpl;
import com.up360.parents.android.model.interfaces.AddressBookModel;
import com.up360.parents.android.presenter.interfaces.IAddressBookPresenter;
import com.up360.parents.android.presenter.interfaces.OnAddressBookListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AddressBookPresenter extends BasePresenter implements IAddressBookPresenter,OnAddressBookListener {

	private AddressBookModel addressBookModel;
	private IAddressBookInfoView iAddressBookInfoView;
	
	public AddressBookPresenter(Context context,IAddressBookInfoView iAddressBookInfoView) {
		super(context);
		this.iAddressBookInfoView=iAddressBookInfoView;
		// Passing this as the listener is what routes model replies back into the callback methods
		// below.
		addressBookModel=new AddressBookModelImpl(context, this);
	}

	@Override
	public void getClassMembers(long cid) {
		addressBookModel.getClassMembers(cid);
	}

	@Override
	public void invite(long tid) {
		addressBookModel.invite(tid);
	}

	@Override
	public void inviteAllClass(long cid) {
		addressBookModel.inviteAllClass(cid);
	}

    @Override
    public void getStudentParentList(String sids) {
        addressBookModel.getStudentParentList(sids);
    }

    /**
     * Empty by design of the shown code: failed requests leave the view untouched.
     */
    @Override
	public void onFaild() {

	}

	@Override
	public void onGetClassMemberSuccess(AllClassMembers member) {
		iAddressBookInfoView.setClassMemeber(member);
		
	}

	@Override
	public void onInviteSuccess() {
		iAddressBookInfoView.setInvite();
	}

    @Override
    public void onGetSudentParentListSuccess(ArrayList<UserInfoBean> list) {
        iAddressBookInfoView.setStudentParentList(list);
    }

    @Override
	public void sortUserInfoBeansByHeader(List<UserInfoBean> userInfoBeans) {
		 // Sorts in place by the first character of each header, with two special headers
		 // remapped. For example, headers "a", "#", "★" and "B" map to 97, 'd' (100), '\0' and 66,
		 // giving the order ★, B, a, #. Collections.sort is stable, so users whose headers map to
		 // the same character keep their input order.
		 Collections.sort(userInfoBeans, new Comparator<UserInfoBean>() {  
	            @Override  
	            public int compare(UserInfoBean o1, UserInfoBean o2) { 
	            	// 取出header
	            	String header1 = o1.getHeader();
	            	String header2 = o2.getHeader();
	            	// 用于比较的首字母
	            	char s1 = getRightChar(header1);
	            	char s2 = getRightChar(header2);
	                if(s1 == s2){  
	                    return 0;  
	                }  
	                // Gives only -1, 0 or 1, compared by numeric char value, so upper-case letters
	                // sort before lower-case ones.
	                return s1 > s2?1:-1;  
	            }  
	            
	          //便于处理特殊情况，将"★"替换为最小字符，"#"替换为'd'
	          private char getRightChar(String str){
	        	  char s1 = 0;
	        	  // A null header throws NullPointerException here, and an empty header throws
	        	  // StringIndexOutOfBoundsException at charAt(0).
	        	  if(str.equals("★")){
	        		  s1 = '\0'; 
	        	  }else if(str.equals("#")){
	        		  s1 = 'd'; 
	        	  }else{
	        		  s1 = str.charAt(0); 
	        	  }
	        	  return s1;
	          }
	          
	        });  
	}

}
