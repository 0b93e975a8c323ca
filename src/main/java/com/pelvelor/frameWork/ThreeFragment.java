/*
 * Base fragment whose view is built once: a layout id or view given through setContentView becomes
 * rootView in onCreate, and onCreateView returns that same view every time. Activity requests
 * climb to the parent fragment, while a static field remembers the first fragment that asked until
 * it is destroyed. Hidden-state changes are forwarded to child fragments, toogleFragment shows one
 * child fragment per class and hides the rest, and dialog calls are delegated to the host
 * activity, which must be a ThreeFragmentActivity or a ThreeActivity.
 */
package com.pelvelor.frameWork;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelvelor.frameWork.util.ThreeBaseUtil;
import com.pelvelor.frameWork.util.ThreeLogger;
import com.pelvelor.frameWork.util.ThreeToastUtil;

import java.util.List;

public abstract class ThreeFragment extends Fragment {

	/**
	 * Evaluated during construction, so the tag is the concrete subclass's simple name.
	 */
	private String TAG = getLogTag();

	//当前的监听记录
	private static Fragment currForResultFragment;

	protected View rootView;

	private int rootViewId;

	//启动界面的Intent
	protected Intent mIntent;

	protected ThreeFragment() {
	}

	// ----------------------------------------------------------------------------
	// METHODS
	// ----------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// For the layout-id path setContentView must run before onCreate, such as in the
		// constructor or onAttach; a view passed in is kept as is. Inflating with a null parent
		// means the root's layout params are not resolved against any container.
		if(rootView == null){
			rootView = LayoutInflater.from(getActivity()).inflate(rootViewId,null,false);
		}
	}


	/**<p>
	 * 方法说明：若存在上一级Fragment，则由上一级Fragment发起请求，
	 * 否则由当前Fragment发起请求
	 *
	 * @param intent
	 * @param requestCode
	 * 
	 */
	@Override
	public void startActivityForResult(Intent intent,int requestCode){
		//当前的请求
		if(currForResultFragment == null){
			// Static and shared by all instances. Only the first caller is recorded while it is
			// null; onDestroy clears it again.
			currForResultFragment = this;
		}

		// A ThreeFragment parent runs this same override, so the request climbs until a fragment
		// without a parent sends it: a grandchild passes it to the child, the child to the top
		// fragment, and currForResultFragment stays the grandchild recorded first.
		if(getParentFragment() != null){
			getParentFragment().startActivityForResult(intent,requestCode);
		}else{
			super.startActivityForResult(intent,requestCode);
		}
	}

	/**
	 * 重写隐藏改变的方法 将隐藏显示改变分发子Fragment
	 * @param hidden
     */
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Each child gets the same flag, and a child that is itself a ThreeFragment passes it on
		// to its own children, so the whole nested tree sees the change.
		List<Fragment> childs = getChildFragmentManager().getFragments();
		if(childs != null){
			for (Fragment child : childs) {
				child.onHiddenChanged(hidden);
			}
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Forgets this fragment as the recorded caller, so the static field keeps no destroyed
		// fragment alive.
		if(currForResultFragment == this){
			currForResultFragment = null;
		}
		// Also cancels toasts through ThreeToastUtil, as both activity bases do on destroy.
		ThreeToastUtil.cancelAllToast();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base result is discarded; the view built in onCreate is returned on every call, so
		// it is reused across view recreation for as long as this fragment instance lives.
		super.onCreateView(inflater, container, savedInstanceState);
		return rootView;
	}

	public void setContentView(int layout){
		// Only stores the id; inflation happens in onCreate, so a call after onCreate no longer
		// changes rootView.
		rootViewId = layout;
	}
	public void setContentView(View layout){
		// Takes priority over a layout id, since onCreate inflates only while rootView is still
		// null.
		rootView = layout;
	}

	// ----------------------------------------------------------------------------
	// UTILS
	// ----------------------------------------------------------------------------

	/** Logs {@code str} using {@link ThreeLogger#v(String, String)} */
	protected void log_v(String str) {
		ThreeLogger.v(TAG, str);
	}

	/** Logs {@code str} using {@link ThreeLogger#d(String, String)} */
	protected void log_d(String str) {
		ThreeLogger.d(TAG, str);
	}

	/** Logs {@code str} using {@link ThreeLogger#i(String, String)} */
	protected void log_i(String str) {
		ThreeLogger.i(TAG, str);
	}

	/** Logs {@code str} using {@link ThreeLogger#w(String, String)} */
	protected void log_w(String str) {
		ThreeLogger.w(TAG, str);
	}

	/** Logs {@code str} using {@link ThreeLogger#e(String, String)} */
	protected void log_e(String str) {
		ThreeLogger.e(TAG, str);
	}

	/** Logs {@code object} using {@link ThreeLogger#println(Object)} */
	protected void println(Object object) {
		ThreeLogger.println(object);
	}

	protected boolean isNull(String str){
		return ThreeBaseUtil.isNull(str);
	}


	private String getLogTag(){
		return this.getClass().getSimpleName();
	}

	/**
	 * 判断当前是否连接网络
	 * @return true连接，false不连接
     */
	public boolean hasNetWork(){
		// The fragment must be attached, since the service is looked up through getActivity().
		ConnectivityManager manager = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if(info == null){
			return false;
		}else{
			return info.isAvailable();
		}
	}

	/**
	 * 获取Id对应的View
	 * @param id
	 * @return View
     */
	public View findViewById(int id){
		// Searches only rootView and returns null while no view exists yet.
		if(rootView != null){
			return rootView.findViewById(id);
		}else{
			return null;
		}
	}

	/**
	 * 切换Fragment容器中显示的Fragment,并隐藏其他Fragment
	 * @param clazz Fragment类型
	 * @param layoutId Fragment的容器的id
	 * @param isReplace true以replace方式加入容器,false以add方式加入容器
     */
	public void toogleFragment(Class<? extends Fragment> clazz,int layoutId,boolean isReplace){
		FragmentManager fm = getChildFragmentManager();
		// The class name serves as the tag, so this method creates at most one instance per class
		// in the child manager and a later call shows the existing one instead of building
		// another.
		String tag = clazz.getName();
		FragmentTransaction tran = fm.beginTransaction();
		Fragment fragment = fm.findFragmentByTag(tag);
		try {
			if(fragment == null){
				// Needs a public no-argument constructor; any reflection error is rethrown
				// unchecked.
				fragment = clazz.newInstance();
				if(isReplace){
					tran.replace(layoutId,fragment,tag);
				}else{
					tran.add(layoutId,fragment,tag);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// Every other fragment in the child manager is hidden, including ones in other containers,
		// not only those in layoutId.
		List<Fragment> childs = fm.getFragments();
		if(childs != null){
			for (Fragment child : childs) {
				if(!child.equals(fragment))
					tran.hide(child);
			}
		}
		tran.show(fragment);
		tran.commit();
	}

	/**
	 * The host must be a ThreeFragmentActivity or a ThreeActivity, otherwise the cast fails; the
	 * same rule holds for every dialog method below.
	 */
	public void showProgressDialog(String text){
		if(getActivity() instanceof ThreeFragmentActivity){
			((ThreeFragmentActivity)getActivity()).showProgressDialog(text);
		}else{
			((ThreeActivity)getActivity()).showProgressDialog(text);
		}
	}

	public void showProgressDialog(int resText){
		if(getActivity() instanceof ThreeFragmentActivity){
			((ThreeFragmentActivity)getActivity()).showProgressDialog(resText);
		}else{
			((ThreeActivity)getActivity()).showProgressDialog(resText);
		}
	}

	public void cancelProgressDialog(){
		if(getActivity() instanceof ThreeFragmentActivity){
			((ThreeFragmentActivity)getActivity()).cancelProgressDialog();
		}else{
			((ThreeActivity)getActivity()).cancelProgressDialog();
		}
	}

	public void showTextDialog(String text){
		if(getActivity() instanceof ThreeFragmentActivity){
			((ThreeFragmentActivity)getActivity()).showTextDialog(text);
		}else{
			((ThreeActivity)getActivity()).showTextDialog(text);
		}
	}

	public void showTextDialog(int resText){
		if(getActivity() instanceof ThreeFragmentActivity){
			((ThreeFragmentActivity)getActivity()).showTextDialog(resText);
		}else{
			((ThreeActivity)getActivity()).showTextDialog(resText);
		}
	}

	public void cancelTextDialog(){
		if(getActivity() instanceof ThreeFragmentActivity){
			((ThreeFragmentActivity)getActivity()).cancelTextDialog();
		}else{
			((ThreeActivity)getActivity()).cancelTextDialog();
		}
	}


}
