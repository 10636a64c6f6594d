/*
 * Downloads an APK into the app cache while a horizontal progress dialog is shown, then opens the
 * system installer on it through a FileProvider URI. Each instance holds the Context and the
 * dialog. downloadFile creates the dialog, and the anonymous handler's success and failure
 * callbacks both dismiss it before acting. The target path is fixed per package, so each call
 * replaces any earlier file.
 */
package org.cocos2dx.lua.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RangeFileAsyncHttpResponseHandler;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;

public final class DownloadFile {
	
	private Context context;
	private ProgressDialog progressDialog = null;
	
	public DownloadFile(Context context)
	{
		this.context = context;
	}
	
	/**
	 * The field is nulled after dismissing, so a second call does nothing; exceptions from dismiss
	 * are only printed.
	 */
	private void dismissProgressDialog()
	{
		try{
			if(progressDialog!=null)
			{
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
    public final void downloadFile(String srcAddr, boolean usingBreakpoint)
    {
    	// For package a.b the file is <cacheDir>/a.b.apk.
    	final String filePath = context.getCacheDir().getAbsolutePath() + "/" + context.getPackageName() + ".apk";
    	progressDialog = new ProgressDialog(context);
    	progressDialog.setTitle("更新");
    	progressDialog.setMessage("下载");
    	progressDialog.setIndeterminate(false);
    	progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.show();
		
		// Deleting first means the download never starts from an earlier file left at that path.
		File apk = new File(filePath);
        if(apk.exists())
        {
        	apk.delete();
        }
		
		RangeFileAsyncHttpResponseHandler handler = new RangeFileAsyncHttpResponseHandler(apk) {
	    	//下载成功
	    	@Override
			public void onSuccess(int statusCode, Header[] headers, File response) {
	    		dismissProgressDialog();
	    		//安装文件
	    		File file = new File(filePath);
				String command = "chmod 644 "+file.getAbsolutePath();
				try 
				{
					Runtime runtime = Runtime.getRuntime();
					runtime.exec(command);
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				// The authority is the package name plus .fileprovider and must match a provider
				// declared for this app; NEW_TASK allows starting from a non-Activity context, and
				// the read grant lets the installer open the URI.
				i.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
	    		context.startActivity(i);
			}
	    	
	    	//下载失败
	    	@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File errorResponse) {
	    		dismissProgressDialog();
	    		Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
			}
			
			/**
			 * 断点续传（设置请求头请求服务器上指定位置的数据；开启断点续传功能）
			 */
	    	@Override
			public void updateRequestHeaders(HttpUriRequest uriRequest) {
	    		// When false, the superclass hook is skipped and the request headers stay as
	    		// built.
	    		if(usingBreakpoint)
	    		{
	    			super.updateRequestHeaders(uriRequest);//usingBreakpoint设置成true的时候才打开断点续传
	    		}
			}
	    	
			/**
			 * 下载进度
			 */
	    	@Override
	    	public void onProgress(long bytesWritten, long totalSize)
	    	{
	    		 // Fraction done scaled to 0–100, e.g. 512 of 2048 bytes gives 0.25 and progress
	    		 // 25; a totalSize of 0 gives NaN or infinity, which the int cast turns into 0 or
	    		 // Integer.MAX_VALUE.
	    		 double difference = bytesWritten * 1.0 / totalSize;
				 progressDialog.setProgress((int) (difference * 100));
	    	}
		};
		
		//添加进线程池
		AsyncHttpClient client = new AsyncHttpClient();
		// Up to five retries, with a 5000 ms timeout.
		client.setMaxRetriesAndTimeout(5,5000);
		client.get(srcAddr, handler);
    }

}
