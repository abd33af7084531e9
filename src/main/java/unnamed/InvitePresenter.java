/*
 * Sends class-member and invitation requests and turns their responses into view updates. Each
 * request method puts its argument into a map and signs it with RequestSigner.buildRequest for an
 * endpoint path. It wraps the result under the key "moJson" and starts a NetworkTask that reports
 * to the shared handler under a resource id. handleMessage switches on that id. A result code of 1
 * updates the ClassMemberView, 100 shows the server message as a toast, and any other code is
 * ignored.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.TypeReference;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.AllClassMembers;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 邀请家长
 */
public class InvitePresenter extends BasePresenter implements InviteContract {
    public Context context;
    public ClassMemberView view;

    public InvitePresenter(Context context,ClassMemberView view) {
        super(context);
        this.context = context;
        this.view = view;
    }

    @Override
    public void inviteUser(long userId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("beInviteUserId",userId);
        // The endpoint path appears twice in each request method, once for buildRequest and once
        // for NetworkTask, and the two copies are kept identical.
        String moJson = RequestSigner.buildRequest("/um/001/08/1",params,context);
        RequestParams param = new RequestParams();
        param.put("moJson", moJson);
        // The anonymous TypeReference subclass keeps the full generic response type for fastjson
        // to deserialize into. handleMessage later casts msg.obj to that same type under the
        // matching R.id case.
        new NetworkTask<ResponseResult<String>>(context, param, "/um/001/08/1",
                R.id.getInvite, handler, new TypeReference<ResponseResult<String>>() {
        }).execute();
    }

    @Override
    public void loadClassMembers(long classId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("classId",classId);
        String moJson = RequestSigner.buildRequest("/um/001/04/1",params,context);
        RequestParams param = new RequestParams();
        param.put("moJson", moJson);
        new NetworkTask<ResponseResult<AllClassMembers>>(context, param, "/um/001/04/1",
                R.id.getClassMember, handler, new TypeReference<ResponseResult<AllClassMembers>>() {
        }).execute();
    }

    @Override
    public void inviteAllClass(long classId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("classId",classId);
        String moJson = RequestSigner.buildRequest("/um/001/08/3",params,context);
        RequestParams param = new RequestParams();
        param.put("moJson", moJson);
        new NetworkTask<ResponseResult<String>>(context, param, "/um/001/08/3",
                R.id.getInviteAllClass, handler, new TypeReference<ResponseResult<String>>() {
        }).execute();
    }

    @Override
    public void loadParentList(String userId) {
        HashMap<String, Object> params = new HashMap<>();
        // Unlike the other requests, this user id is passed as a String.
        params.put("userId",userId);
        String moJson = RequestSigner.buildRequest("/um/001/04/2",params,context);
        RequestParams param = new RequestParams();
        param.put("moJson", moJson);
        new NetworkTask<ResponseResult<ArrayList<UserInfoBean>>>(context, param, "/um/001/04/2",
                R.id.getParentList, handler, new TypeReference<ResponseResult<ArrayList<UserInfoBean>>>() {
        }).execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.getInvite:{
                // This unchecked cast holds because the task registered under this id is built
                // with ResponseResult<String>, as in inviteUser.
                ResponseResult<String> result=(ResponseResult<String>)msg.obj;
                if(result.getResult()== 1){
                    // Both invitation responses react the same way: on success the view is told to
                    // showEmpty.
                    view.showEmpty();
                }else if(result.getResult()== 100){
                    ToastUtils.showToast(context,result.getMsg());
                }
                break;
            }
            case R.id.getInviteAllClass:{
                ResponseResult<String> result=(ResponseResult<String>)msg.obj;
                if(result.getResult()== 1){
                    view.showEmpty();
                }else if(result.getResult()== 100){
                    ToastUtils.showToast(context,result.getMsg());
                }
                break;
            }
            case R.id.getClassMember:{
                ResponseResult<AllClassMembers> result=(ResponseResult<AllClassMembers>)msg.obj;
                if(result.getResult()== 1){
                    AllClassMembers allClassMembers = result.getData();
                    // Teachers may be absent. When present, each teacher's subject field is filled
                    // from formatSubjects applied to its subjects before the whole result goes to
                    // the view.
                    if (allClassMembers.getTeachers() != null) {
                        for(int i =0;i<allClassMembers.getTeachers().size();i++){
                            allClassMembers.getTeachers().get(i).setSubject(formatSubjects(allClassMembers.getTeachers().get(i).getSubjects()));
                        }
                    }
                    view.showClassMembers(allClassMembers);
                }else if(result.getResult()== 100){
                    ToastUtils.showToast(context,result.getMsg());
                }
                break;
            }
            case R.id.getParentList:{
                ResponseResult<ArrayList<UserInfoBean>> result=(ResponseResult<ArrayList<UserInfoBean>>)msg.obj;
                if(result.getResult()== 1){
                    view.showSelectedUsers(result.getData());
                }else if(result.getResult()== 100){
                    ToastUtils.showToast(context,result.getMsg());
                }
                break;
            }
        }
        // The superclass handler runs for every message after this switch, including the four
        // cases handled above.
        return super.handleMessage(msg);
    }
}
