/*
 * Base fragment activity with the same bookkeeping as the plain activity base: it registers with
 * ThreeActivityManager, restores its launch intent from a saved ThreeIntent, maps back and menu
 * keys to hooks and owns one reusable progress dialog and text dialog. It also tracks whether it
 * is stopped and uses that flag to skip fragment switches while stopped. Two reusable string maps
 * are handed out for request parameters and files. finish() closes the dialogs and sets the
 * destroyed flag before the platform destroys the activity.
 */
package com.pelvelor.frameWork;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelvelor.ThreeActivityManager;
import com.pelvelor.frameWork.dialog.ThreeProgressDialog;
import com.pelvelor.frameWork.dialog.ThreeTextDialog;
import com.pelvelor.frameWork.model.ThreeIntent;
import com.pelvelor.frameWork.util.ThreeBaseUtil;
import com.pelvelor.frameWork.util.ThreeLogger;
import com.pelvelor.frameWork.util.ThreeToastUtil;

import java.util.HashMap;
import java.util.List;

public abstract class ThreeFragmentActivity extends FragmentActivity {

	//调起的系统输入法管理对象
	protected InputMethodManager mInputMethodManager;

	//请求参数
	private HashMap<String,String> params;

	private HashMap<String,String> files;

	//启动当前界面的Intent
	protected Intent mIntent;

	//activity是否销毁
	protected boolean isDestroyed = false;

	/**
	 * True from onStop until the next onResume or onNewIntent; toogleFragment reads it.
	 */
	protected boolean isStop;

	//上下文对象
	protected Activity mContext;

	/**
	 * Evaluated during construction, so the tag is the concrete subclass's simple name.
	 */
	private String TAG = getLogTag();

	//进度条框、文本框和布局加载器
	private ThreeProgressDialog progressDialog;

	private ThreeTextDialog textDialog;
	private LayoutInflater mLayoutInflater;

	protected ThreeFragmentActivity() {
	}

	// ----------------------------------------------------------------------------
	// METHODS
	// ----------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// All fields are set and the saved intent restored before super.onCreate, so anything that
		// call triggers, such as restoring fragments, already sees mIntent and mContext.
		ThreeActivityManager.add(this);
		mContext = this;
		mIntent = getIntent();
		mInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		init(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStop() {
		isStop = true;
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A hook that returns true consumes the key; false falls through to super. By default back
		// finishes and menu is left to the platform.
		switch (keyCode){
			case KeyEvent.KEYCODE_BACK:
				if(onKeyBack()){
					return true;
				}
				break;
			case KeyEvent.KEYCODE_MENU:
				if(onKeyMenu()){
					return true;
				}
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected boolean onKeyMenu(){
		return false;
	}

	private void init(Bundle savedInstanceState){
		if(savedInstanceState != null && savedInstanceState.getSerializable("intent") != null){
			// Replaces the launch intent only when the bundle holds one under the key written in
			// onSaveInstanceState; ThreeIntent is an Intent subclass, since it is assigned to
			// mIntent.
			mIntent = (ThreeIntent) savedInstanceState.getSerializable("intent");
		}
	}

	/**
	 * 在系统回收内存时,保存当前数据
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("intent",new ThreeIntent(mIntent));
		super.onSaveInstanceState(outState);
	}

	/**
	 * @param clazz 显示Fragment的Class
	 * @param layoutId Fragment的父容器的id
	 * @param isReplace id层是否要完全替换该层,即把之前的Fragment移除
	 */
	public void toogleFragment(Class<? extends Fragment> clazz, int layoutId, boolean isReplace){
		// Committing a transaction after the state is saved throws IllegalStateException, so
		// switches requested while stopped are dropped, not queued.
		if(isStop){
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		// The class name serves as the tag, so an existing instance of the class is shown again
		// instead of a new one being created.
		String tag = clazz.getName();
		FragmentTransaction tran = fm.beginTransaction();
		Fragment fragment = fm.findFragmentByTag(tag);
		try {
			if(fragment == null){
				// Needs a public no-argument constructor; reflection errors are rethrown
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
		List<Fragment> childs = fm.getFragments();
		if(childs != null){
			for (Fragment child : childs) {
				// Null entries are skipped; every other fragment in the manager, in any container,
				// is hidden.
				if(child != null && !child.equals(fragment))
					tran.hide(child);
			}
		}
		tran.show(fragment);
		tran.commit();
	}

	public void finish(int enterAnim,int exitAnim){
		finish();
		// The transition has to be set right after finish() to replace the default close
		// animation.
		overridePendingTransition(enterAnim, exitAnim);
	}

	public void startActivityForResult(Intent intent,int requestCode,int enterAnim,int exitAnim){
		startActivityForResult(intent, requestCode);
		// When hosted inside a parent activity the transition is applied through the parent.
		if(getParent() != null){
			getParent().overridePendingTransition(enterAnim,exitAnim);
		}else{
			overridePendingTransition(enterAnim,exitAnim);
		}
	}

	public void startActivity(Intent intent,int enterAnim,int exitAnim){
		startActivity(intent);
		if(getParent()!=null){
			getParent().overridePendingTransition(enterAnim,exitAnim);
		}else{
			overridePendingTransition(enterAnim,exitAnim);
		}
	}

	public void showProgressDialog(String text){
		// One dialog instance is created lazily and reused; overloads without a flag make it
		// non-cancelable.
		if(progressDialog == null){
			progressDialog = new ThreeProgressDialog(this);
		}
		progressDialog.setText(text);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public void showProgressDialog(String text,boolean cancelable){
		if(progressDialog == null){
			progressDialog = new ThreeProgressDialog(this);
		}
		progressDialog.setText(text);
		progressDialog.setCancelable(cancelable);
		progressDialog.show();
	}

	public void showProgressDialog(int resText){
		if(progressDialog == null){
			progressDialog = new ThreeProgressDialog(this);
		}
		progressDialog.setText(resText);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public void showProgressDialog(int resText,boolean cancelable){
		if(progressDialog == null){
			progressDialog = new ThreeProgressDialog(this);
		}
		progressDialog.setText(resText);
		progressDialog.setCancelable(cancelable);
		progressDialog.show();
	}

	public void cancelProgressDialog(){
		// Does nothing if no progress dialog was ever shown; clears the cancelable flag before
		// cancelling.
		if(progressDialog != null){
			progressDialog.setCancelable(false);
			progressDialog.cancel();
		}
	}

	public void showTextDialog(String text){
		if(textDialog == null){
			textDialog = new ThreeTextDialog(this);
		}
		textDialog.setText(text);
		textDialog.show();
	}

	public void showTextDialog(int resText){
		if(textDialog == null){
			textDialog = new ThreeTextDialog(this);
		}
		textDialog.setText(resText);
		textDialog.show();
	}

	public void cancelTextDialog(){
		if(textDialog != null){
			textDialog.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		markDestroyed();
		super.onDestroy();
	}

	/**
	 * Called from finish() and again from onDestroy() on a normal close, so these steps run twice.
	 */
	private void markDestroyed(){
		isDestroyed = true;
		ThreeActivityManager.remove(this);
		ThreeToastUtil.cancelAllToast();
	}

	@Override
	public void finish() {
		// Both dialogs are closed first; the progress dialog uses cancelImmediately instead of
		// cancel.
		cancelTextDialog();
		if(progressDialog != null){
			progressDialog.cancelImmediately();
		}
		markDestroyed();
		super.finish();
	}

	/**
	 * Returning true keeps the platform's back handling from also running, since finish() has
	 * already been called.
	 */
	protected boolean onKeyBack(){
		finish();
		return true;
	}

	@Override
	protected void onResume() {
		// Cleared here and in onNewIntent so fragment switches work again once the activity is
		// back in front.
		isStop = false;
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		isStop = false;
		super.onNewIntent(intent);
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

	/**
	 * Returns the same map on every call, emptied first: after put("a","1") and a second call, the
	 * earlier reference also sees an empty map, so fill and use it before calling again.
	 */
	public HashMap<String, String> getHashParams(){
		if(params == null){
			params = new HashMap<String, String>();
		}else{
			params.clear();
		}
		return params;
	}
	@Override
	public boolean isDestroyed() {
		// Reports the local flag, which becomes true as soon as finish() is called.
		return isDestroyed;
	}

	/**
	 * Same reuse rule as getHashParams: one map, cleared on each call.
	 */
	public HashMap<String, String> getHashFiles(){
		if(files == null){
			files = new HashMap<String, String>();
		}else{
			files.clear();
		}
		return files;
	}

	@Override
	public LayoutInflater getLayoutInflater() {
		// Created on first use and cached, so all callers share one inflater bound to this
		// activity.
		if(mLayoutInflater == null){
			mLayoutInflater = LayoutInflater.from(this);
		}
		return mLayoutInflater;
	}

	private String getLogTag(){
		return this.getClass().getSimpleName();
	}

	/**
	 * 判断当前是否连接网络
	 * @return true连接，false不连接
	 */
	public boolean hasNetWork(){
		ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives false; otherwise the result is the network's isAvailable flag.
		if(info == null){
			return false;
		}else{
			return info.isAvailable();
		}
	}

}
