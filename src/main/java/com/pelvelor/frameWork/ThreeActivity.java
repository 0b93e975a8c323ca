/*
 * Base activity that registers itself with ThreeActivityManager on create and unregisters on
 * finish or destroy. It keeps the launch intent across recreation by saving it as a serializable
 * ThreeIntent and restoring it in onCreate. Back and menu keys are routed to overridable hooks. It
 * owns one lazily created progress dialog and one text dialog, reused by every show call, and adds
 * logging tagged with the runtime subclass name, animated start and finish helpers and a network
 * check. finish() closes both dialogs and sets the destroyed flag, so isDestroyed() turns true as
 * soon as finish() is called.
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

import androidx.appcompat.app.AppCompatActivity;

import com.pelvelor.ThreeActivityManager;
import com.pelvelor.frameWork.dialog.ThreeProgressDialog;
import com.pelvelor.frameWork.dialog.ThreeTextDialog;
import com.pelvelor.frameWork.model.ThreeIntent;
import com.pelvelor.frameWork.util.ThreeBaseUtil;
import com.pelvelor.frameWork.util.ThreeLogger;
import com.pelvelor.frameWork.util.ThreeToastUtil;

/**
 * 
 * Activity基类 
 *
 */
public abstract class ThreeActivity extends AppCompatActivity{

	//上下文对象
	protected Activity mContext;

	//调起的系统输入法管理对象
	protected InputMethodManager mInputMethodManager;

	//启动当前界面的Intent
	protected Intent mIntent;

	//activity是否销毁
	protected boolean isDestroyed = false;

	/**
	 * Field initializers run during construction, and getClass() returns the runtime subclass, so
	 * the tag is the concrete activity's simple name rather than ThreeActivity.
	 */
	private String TAG = getLogTag();

	//进度条框、文本框和布局加载器
	private ThreeProgressDialog progressDialog;

	private ThreeTextDialog textDialog;
	private LayoutInflater mLayoutInflater;

	protected ThreeActivity() {
	}

	// ----------------------------------------------------------------------------
	// METHODS
	// ----------------------------------------------------------------------------


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the field is already filled for anything that call
		// triggers.
		mContext = this;
		super.onCreate(savedInstanceState);
		//activity集合管理
		ThreeActivityManager.add(this);

		// Defaults to the launch intent; init then swaps in the intent saved by
		// onSaveInstanceState when the activity is being recreated.
		mIntent = getIntent();
		mInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		init(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The key must match the one read in init. ThreeIntent is assignable to Intent, because
		// init stores it back into mIntent, and it is serializable, so the whole intent travels in
		// the bundle.
		outState.putSerializable("intent",new ThreeIntent(mIntent));
		super.onSaveInstanceState(outState);
	}

	/**
	 * 恢复保存的intent
	 * @param savedInstanceState
	 */
	private void init(Bundle savedInstanceState){
		if(savedInstanceState != null && savedInstanceState.getSerializable("intent") != null){
			mIntent = (ThreeIntent) savedInstanceState.getSerializable("intent");
		}
	}

	@Override
	protected void onDestroy() {
		markDestroyed();
		super.onDestroy();
	}

	/**
	 * Called from finish() and again from onDestroy() on a normal close, so these three steps run
	 * twice for one activity.
	 */
	private void markDestroyed(){
		isDestroyed = true;
		ThreeActivityManager.remove(this);
		ThreeToastUtil.cancelAllToast();
	}

	/**
	 * 触发当前Activity的销毁
	 */
	@Override
	public void finish() {
		// Both dialogs are closed before the activity goes away; the progress dialog uses
		// cancelImmediately instead of cancel.
		cancelTextDialog();
		if(progressDialog != null){
			progressDialog.cancelImmediately();
		}
		markDestroyed();
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A hook that returns true consumes the key and skips the default handling; false falls
		// through to super. By default back finishes the activity and menu is left to the
		// platform.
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

	/**
	 * Returning true keeps the platform's own back handling from also running, since finish() has
	 * already been called.
	 */
	protected boolean onKeyBack(){
		finish();
		return true;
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
	 * Reports the local flag, which markDestroyed sets as soon as finish() is called, before
	 * onDestroy runs.
	 */
	@Override
	public boolean isDestroyed() {
		return isDestroyed;
	}


	@Override
	public LayoutInflater getLayoutInflater() {
		// Created on the first call and cached, so every caller gets the same inflater bound to
		// this activity.
		if(mLayoutInflater == null){
			mLayoutInflater = LayoutInflater.from(this);
		}
		return mLayoutInflater;
	}

	private String getLogTag(){
		return this.getClass().getSimpleName();
	}

	/**
	 * 带动画关闭方法
	 * @param enterAnim 进入动画
	 * @param exitAnim 退出动画
	 */
	public void finish(int enterAnim,int exitAnim){
		finish();
		// overridePendingTransition has to follow finish() to replace the default close animation.
		this.overridePendingTransition(enterAnim, exitAnim);
	}

	/**
	 * 带动画加载方法
	 * @param intent {@link Intent}
	 * @param requestCode 请求Code
	 * @param enterAnim 进入动画
	 * @param exitAnim 退出动画
	 */
	public void startActivityForResult(Intent intent,int requestCode,int enterAnim,int exitAnim){
		startActivityForResult(intent, requestCode);
		// When this activity is hosted inside a parent activity the transition is applied through
		// the parent, otherwise on this activity.
		if(getParent()!=null){
			getParent().overridePendingTransition(enterAnim,exitAnim);
		}else{
			this.overridePendingTransition(enterAnim, exitAnim);
		}
	}

	public void startActivity(Intent intent,int enterAnim,int exitAnim){
		startActivity(intent);
		if(getParent()!=null){
			getParent().overridePendingTransition(enterAnim,exitAnim);
		}else{
			this.overridePendingTransition(enterAnim, exitAnim);
		}
	}

	/**
	 * 对话框
	 * @param text
	 */
	public void showProgressDialog(String text){
		// One dialog instance is created lazily and reused; this overload and the resource-id one
		// without a flag always make it non-cancelable, so the back key cannot dismiss it.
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

	/**
	 * 判断当前是否连接网络
	 * @return true连接，false不连接
	 */
	public boolean hasNetWork(){
		ConnectivityManager manager = (ConnectivityManager)this.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null and so false; otherwise the result is the network's
		// isAvailable flag.
		if(info == null){
			return false;
		}else{
			return info.isAvailable();
		}
	}

}
