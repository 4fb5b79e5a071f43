/*
 * Sends a file to a server as a multipart/form-data POST and reports progress and outcome through
 * OnUploadProcessListener. It can also compress a Bitmap to JPEG in the image cache folder first.
 * uploadFile checks that the file exists and passes it to toUploadFile. toUploadFile writes each
 * extra parameter as a form part, streams the file as the last part, and then reads the response.
 * The listener hears UploadBegin once and onUploadProcess after each chunk. It then gets one
 * onUploadDone for a success, an HTTP error, or a caught failure. All state is static, including
 * the boundary and the last response line.
 */
package com.telratra.common.downloader;

import android.graphics.Bitmap;

import com.telratra.common.tools.LogManager;
import com.telratra.common.tools.constance.Constant;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * 上传工具类
 *
 */
public class UploadUtil {
	private static final String TAG = "UploadUtil";
	/**
	 * Generated once when the class loads, so every upload in the process uses this same boundary.
	 */
	private static final String BOUNDARY = UUID.randomUUID().toString(); //边界标识 随机生成
	private static final String PREFIX = "--";
	private static final String LINE_END = "\r\n";
	private static final String CONTENT_TYPE = "multipart/form-data"; //内容类型

	private static int readTimeOut = 60 * 1000; //读取超时
	private static int connectTimeout = 10 * 1000; //超时时间
	private static int requestTime = 0; //请求使用时间
	
	/**上传成功 */
	public static final int UPLOAD_SUCCESS_CODE = 1;
	/**files not exits */
	public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	/**servers no anserws */
	public static final int UPLOAD_SERVER_ERROR_CODE = 3;
	
	protected static final int WHAT_TO_UPLOAD = 1;
	protected static final int WHAT_UPLOAD_DONE = 2;
		
	/**
	 * max upload file length 2M
	 */
	public static final int MAX_FILE_LENGHT = 2 * 1024 * 1024;

	/**
	 * Holds only the first line of the most recent successful response body. It is shared by all
	 * callers, and each success overwrites it.
	 */
	public static String result;
	private static final String CHARSET = "utf-8"; //设置编码
	
	public UploadUtil() {
	}

	
	/**
	 * Encodes as JPEG starting at quality 90 and lowers quality by 10 while the whole-megabyte
	 * count (bytes / 1024 / 1024) is above 2, so the loop ends below 3 MiB. For example, 3,200,000
	 * bytes counts as 3 and loops again, while 2,900,000 counts as 2 and stops. The bytes replace
	 * any file of the same name in the cache folder. The path is returned even if writing failed,
	 * because write errors are only logged.
	 */
	public static String compressFile(Bitmap bmp,String fileName){
		ByteArrayOutputStream output = new ByteArrayOutputStream();

		int quality = 90;
		bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
		// 每次都减少10
		while (output.toByteArray().length  / 1024 / 1024 > 2) { 
			output.reset(); //清空output
			quality -= 10;
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);//这里压缩quality%，把压缩后的数据存放到output中
		}
		String dir = Constant.SD_IMAGE_CACHE;
		File file = new File(dir);
		// Creates the cache folder and any parent folders on first use. If that fails, opening the
		// stream throws FileNotFoundException, which the catch below handles.
		if (!file.exists()) {
			file.mkdirs();
		}
		String filePath = dir + "/" + fileName ;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filePath);
			fos.write(output.toByteArray());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			LogManager.e(TAG," eeorr ! \r\n"+ e);
		}finally{
			// fos is still null when the open failed, so flushing and closing are skipped in that
			// case.
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();						
				}
			}
		
		}
		return filePath;
		
	}
	
	/**
	 * @return the requestTime
	 */
	public static int getRequestTime() {
		return requestTime;
	}
	
	/**
	 * send message.
	 * @param code
	 * @param message 
	 */
	private static void sendMessage(int code,String message,String path,OnUploadProcessListener listener) {
		// A null listener is allowed; the outcome is then dropped.
		if (listener != null) {
			listener.onUploadDone(code, message, path);
		}
	}
	
	/**
	 * upload file.
	 * 
	 * @param file
	 * @param RequestURL
	 * @return
	 */
	public static boolean toUploadFile(final File file, final String fileKey, final String RequestURL,
			Map param,OnUploadProcessListener listener,String fileType) {
		// Returns true only for HTTP 200 or 201. Every other result returns false after reporting
		// UPLOAD_SERVER_ERROR_CODE to the listener. MalformedURLException, IOException and
		// OutOfMemoryError are caught and reported with their message. Any other exception reaches
		// the caller without a report.
		String pathName = file.getAbsolutePath();
		
		boolean res = false;
		HttpURLConnection conn = null;
		
		try {
			URL url = new URL(RequestURL);
			conn = (HttpURLConnection) url.openConnection();
			
			conn.setReadTimeout(0); //不限制读取超时
			conn.setConnectTimeout(0); //不限制链接超时
			
			conn.setDoInput(true); //允许输入流
			conn.setDoOutput(true);// 允许输出流
			conn.setUseCaches(false);// 不允许使用缓存
			conn.setRequestMethod("POST");// 请求方式
			conn.setRequestProperty("Charset", CHARSET);// 设置编码
			conn.setRequestProperty("connection", "keep-alive");// 设置为持久链接
			conn.setRequestProperty("user-agent","Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");

			// The boundary in this header must match the delimiters written between the parts
			// below, or the server cannot split the body into parts.
			conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
			
			/** * 当文件不为空，把文件包装并且上传 */
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			
			// Each entry becomes one part: the delimiter line, a Content-Disposition line naming
			// the key, a blank line, and then the value's text followed by CRLF. A null value is
			// sent as the text null, because it is appended as an Object.
			if (param != null && param.size() > 0) {
				/*写入各种参数*/
				Iterator<String> it = param.keySet().iterator();
				while (it.hasNext()) {
					StringBuffer sb = new StringBuffer();
					String key = it.next();
					Object values = param.get(key);
					sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"" + key + "\"").append(LINE_END).append(LINE_END);
					sb.append(values).append(LINE_END);
					String param_string = sb.toString();
					// 参数值可能含有密码，不写入日志
					LogManager.i(TAG, key+"##");
					dos.write(param_string.getBytes());	
				}
				
			
			}
			/* 写入文件 */
			StringBuffer sb1 = new StringBuffer();
			// The file part comes after all parameters. Its header ends with an empty line, so the
			// raw file bytes start right after it.
			sb1.append(PREFIX).append(BOUNDARY).append(LINE_END);
			/** 这里比较特殊，第一个参数代表文件上传键值，第二个参数代表文件名， 根据自己和服务器的约定来 */
			sb1.append("Content-Disposition:form-data; "
					+ "name=\""+ fileKey+"\"; "	
					+ "filename=\"" + file.getName() + "\"" + LINE_END);
			sb1.append("Content-Type:type/*" + LINE_END);
			/* 要上传的类型，image/jpg 表明上传的是jpg图片 */
			sb1.append(LINE_END);
			String param_string = sb1.toString();
			LogManager.i(TAG, file.getName()+"="+param_string+"##");
			dos.write(param_string.getBytes());
			InputStream is = null;
			/*上传图片的输入流*/
			int fileLength = (int) file.length();
			
			is = new FileInputStream(file);
		
			// UploadBegin gets the file length cast to int, which is the total that later progress
			// calls count toward.
			if (listener != null) {
				listener.UploadBegin(fileLength,pathName);
			}
			int count = 0; //一次加载字节数目
			int length = 0; //已经上传的总字节数
			byte[] bytes = new byte[1024];
		
			// 读取文件
			try {
				// Reads up to 1 KiB at a time and passes the running total, not the chunk size.
				// For example, a 2,500-byte file typically reports 1024, 2048 and then 2500, each
				// out of 2500.
				while ((count = is.read(bytes)) != -1) {
				
					length += count;			
					dos.write(bytes, 0, count);		
					if (listener != null) {
						listener.onUploadProcess(length,fileLength,pathName);
					}
				
				}
			} finally {
				// 关闭流
				is.close();
			}
			// 参数写完，写入完成标志
			dos.write(LINE_END.getBytes());
			// The closing delimiter is the boundary with -- on both sides. The CRLF written just
			// before it ends the file data.
			String END = PREFIX+BOUNDARY+PREFIX+LINE_END;		
			dos.write(END.getBytes());
			dos.flush();
			/** 获取响应码 * 200=成功 * 当响应成功，获取响应的流 */
			int res_code = conn.getResponseCode();
			LogManager.i(TAG, "response code:" + res_code);
			//如果服务器端获取不到 文件流 会出现错误！
			if (res_code == HttpURLConnection.HTTP_OK || res_code==HttpURLConnection.HTTP_CREATED) {	
				
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));
				LogManager.d(TAG, "request success");
				// Only the first line of the body is kept and passed on as the success message;
				// Uploader reads it as JSON.
				result = bufferedReader.readLine();
				LogManager.d(TAG, "result : " + result);
				sendMessage(UPLOAD_SUCCESS_CODE, result,pathName,listener);
				res = true;
			} 
			else{
				LogManager.e(TAG,"request error");
				// The failure message carries the HTTP status code, and path lets the listener
				// match the failed file.
				sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败："+"code="+res_code, pathName,listener);
			}
			 
		} catch (MalformedURLException e) {
			sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败："+"code="+e.getMessage(), pathName,listener);
			e.printStackTrace();
		} catch (IOException e) {
			sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败："+"code="+e.getMessage(), pathName,listener);
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			// OutOfMemoryError is an Error, not an Exception, so it needs its own catch to be
			// reported rather than escaping.
			sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败："+"code="+e.getMessage(), pathName,listener);
			e.printStackTrace();
		}
		
		return res;
	}
	
	/**
	 * 上传图片到 服务器。 并且支持多附加参数
	 * @param bitmap 
	 * @param fileKey 服务器接收文件流的key
	 * @param RequestURL url地址
	 * @param param 参数
	 * @param listener 监听结果
	 */  
	@Deprecated
	public static void uploadFile(Bitmap bitmap, final String fileKey, final String RequestURL,final Map param, final OnUploadProcessListener listener) {

         // A null bitmap is reported as a missing file with an empty path, and nothing is sent.
         if (bitmap == null) {
			sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在", "",listener);
		} else {
			try {
				// The compressed copy is written to the cache folder under a fixed name, so each
				// call overwrites the last copy. Any exception while compressing or uploading is
				// reported as a missing file.
				String uploadFile =  compressFile(bitmap, "ss.png");
				File file = new File(uploadFile);
				uploadFile(file, fileKey, RequestURL, param, listener);
			} catch (Exception e) {
				sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在", "",listener);
			}
		}
	
	}
	
	/**
	 * 上传图片到 服务器。 并且支持多附加参数
	 * @param file 上传文件
	 * @param fileKey 服务器接收文件流的key
	 * @param RequestURL url地址
	 * @param param 参数
	 * @param listener 监听结果
	 */  
	public static void uploadFile(final File file, final String fileKey, final String RequestURL,final Map param, final OnUploadProcessListener listener) {

		// Only a file that exists is uploaded. The boolean from toUploadFile is discarded, so
		// callers learn the outcome only through the listener.
		if (file != null && file.exists()) {
			String path = null;
			LogManager.i(TAG, "请求的URL=" + RequestURL);
			LogManager.i(TAG, "请求的fileName=" + file.getName()+ " path : " + path);
			LogManager.i(TAG, "请求的fileKey=" + fileKey);
			toUploadFile(file, fileKey, RequestURL, param,listener,"image");
			
		} 
		else{
			// The report carries an empty path for a null file; otherwise it carries the file's
			// absolute path.
			sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在", file==null?"":file.getAbsolutePath(), listener);
		}
	
	}
	public int getConnectTimeout(){ return connectTimeout; }
	public int getReadTimeOut(){ return readTimeOut; }

	/**
	 * Callbacks run on the uploading thread, in this order: UploadBegin, zero or more
	 * onUploadProcess, then onUploadDone. When the request fails before the file is read, only
	 * onUploadDone arrives.
	 */
	public interface OnUploadProcessListener {
		
		public void onUploadProcess(int uploadedSize,int totaltSize,String path);
		public void UploadBegin(int totaltSize,String path); 
		public void onUploadDone(int responseCode, String message,String path);
			
	}

}
