/*
 * Uploads one image file as a multipart POST on whatever thread calls run, then reports progress,
 * completion and failure through a Handler to this item's UploadCallBack. run opens the file,
 * takes its size as totalSize, and splits UploadConfig's upload URL into a POST address and a
 * SessionId. It sends the request and fills url and fileId from the JSON reply. The progress
 * listener, the success path and both catch blocks post a Message carrying this item;
 * handleMessage maps 64 to onProgress, 61 to onComplete and 62 to onFailure. Cancelling also
 * removes the item from the runnable's shared upload list.
 */
package com.xw.base.component.upload;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.xw.base.KeepIntact;
import com.xw.base.component.upload.UploadItem;
import com.xw.base.component.upload.core.UploadRunnable;
import com.xw.base.json.JsonConfig;
import com.xw.base.util.FileUtils;
import com.xw.base.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class ImgUploadItemImpl implements UploadItem, KeepIntact, Serializable {

    private static final String TAG = "ImgUploadItemImpl";
    private UploadConfig.UploadCallBack callBack;
    /**
     * Every constructor casts its UploadRunnable argument to ImgUploadRunnable, so passing any
     * other implementation throws ClassCastException.
     */
    private ImgUploadRunnable runnable;
    private String url;
    private String filePath;//文件本地路径
    private UploadItem.UploadState status;
    private int percent;//进度
    private String describe;
    private boolean isCanCel;
    private String fileId;
    /**
     * Filled in run from the stream's available() count; it serves both as the declared content
     * length of the image part and as the divisor for progress percentages.
     */
    private int totalSize;
    private boolean isPrivate;

    private ImgUploadItemImpl() {

    }

    public ImgUploadItemImpl(UploadRunnable c) {
        this.runnable = (ImgUploadRunnable) c;
    }

    public ImgUploadItemImpl(UploadRunnable run, String fileId, String filePath, String url, UploadItem.UploadState status, int percent, String describe) {
        this.runnable = (ImgUploadRunnable) run;
        this.filePath = filePath;
        this.fileId = fileId;
        this.url = url;
        this.status = status;
        this.percent = percent;
        this.describe = describe;
    }

    /**
     * Registers the callback on the runnable as well as on this item, so both report to the same
     * listener.
     */
    public ImgUploadItemImpl(UploadRunnable run, UploadConfig.UploadCallBack callBack) {
        this.runnable = (ImgUploadRunnable) run;
        this.callBack = callBack;
        runnable.setCallBack(callBack);
    }

    public static class UploadImageResultBean implements KeepIntact {
        public String msg;

        public int fileId;
        public String url;
    }

    public static class UploadImageDataBean implements KeepIntact {
        public String fileId;

        public String url;
    }

    /**
     * Each item builds its own client, context and POST request when it is constructed, and run
     * reuses them.
     */
    String serverResponse = null;
    HttpClient httpClient = new DefaultHttpClient();
    HttpContext httpContext = new BasicHttpContext();
    HttpPost httpPost = new HttpPost();
    Message msg = null;
    private InputStream in;

    @Override
    public void run() {
        // The cancel flag is checked only once, on entry; setting it while an upload is in
        // progress does not stop that request.
        if (!isCanCel) {
            try {
                try {
                    ProgressMultipartEntity multipartContent = new ProgressMultipartEntity(
                            new ProgressMultipartEntity.ProgressListener() {
                                @Override
                                public synchronized void transferred(long transferred) {
                                    // Converts bytes sent into a whole percent, e.g. 512 of 2048
                                    // bytes gives 25. A message goes out only when the value
                                    // changes, so repeated callbacks within the same percent do
                                    // not flood the handler.
                                    int percent = (int) ((float) transferred / totalSize * 100f);
                                    if (getPercent() != percent) {
                                        setPercent(percent);
                                        msg = new Message();
                                        // 上传进度
                                        msg.what = 64;
                                        msg.obj = ImgUploadItemImpl.this;
                                        handler.sendMessage(msg);
                                    }
                                }
                            });
                    in = FileUtils.getInputStream(getFilePath());
                    totalSize = in.available();
                    multipartContent.addPart("image",
                            new org.apache.http.entity.mime.content.InputStreamBody(in, getFilePath()) {
                                @Override
                                public long getContentLength() {
                                    return totalSize;
                                }

                                @Override
                                public String getMimeType() {
                                    return "image/png";
                                }
                            });
                    // The private flag is appended as "true" or "false". For example,
                    // "X?SessionId=abc?private=" gives url "X?SessionId=abc?private=false", which
                    // posts to "X" with SessionId "abc".
                    String url = UploadConfig.getUploadUrl().concat(String.valueOf(isPrivate()));

                    int indexPrivate = url.lastIndexOf("?private=");
                    int indexSessionId = url.lastIndexOf("?SessionId=");
                    // Everything before "?SessionId=" becomes the POST address. If either marker
                    // is missing, substring throws. The outer catch then reports failure with
                    // code 62.
                    String urlWithoutID = url.substring(0, indexSessionId);
                    Logger.error(TAG, "run>>>urlsessionIndex=  " + indexSessionId + "");
                    Logger.error(TAG, "run>>>url=  " + urlWithoutID + "");

                    List<NameValuePair> parame = new ArrayList<>();
                    // The offset of 11 is the length of "?SessionId=", so the session id is the
                    // text between that marker and "?private=". The marker must come before
                    // "?private=" or substring throws.
                    parame.add(new BasicNameValuePair("SessionId", url.substring(indexSessionId + 11, indexPrivate)));
                    multipartContent.addPart("SessionId",
                            new org.apache.http.entity.mime.content.StringBody(url.substring(indexSessionId + 11, indexPrivate)));
                    UrlEncodedFormEntity formEntiry = new UrlEncodedFormEntity(parame, "UTF-8");
                    httpPost.setEntity(formEntiry);
                    httpPost.setURI(new URI(urlWithoutID));
                    httpPost.setEntity(multipartContent);
                    try {
                        serverResponse = EntityUtils.toString(httpClient.execute(httpPost,
                                httpContext).getEntity());
                        Logger.error(TAG, "run>>>serverResponse.toString()=" + serverResponse.toString());
                        // If the reply cannot be parsed or yields no object, the exception falls
                        // into the catch below and the item is marked Failed with code 62. On
                        // success, the numeric fileId is stored as its decimal string.
                        UploadImageResultBean response = JsonConfig.getInstance().fromJson(serverResponse.toString(), UploadImageResultBean.class);
                        setUrl(response.url);
                        Logger.error(response.url);
                        setFileId(String.valueOf(response.fileId));
                        msg = new Message();
                        // 上传完成
                        msg.what = 61;
                        // The status is set before the message is sent so that the callback sees
                        // Uploaded when it reads the item.
                        setStatus(UploadItem.UploadState.Uploaded);
                        msg.obj = ImgUploadItemImpl.this;
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        msg = new Message();
                        // 上传失败
                        msg.what = 62;
                        setStatus(UploadItem.UploadState.Failed);
                        msg.obj = ImgUploadItemImpl.this;
                        handler.sendMessage(msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    msg = new Message();
                    // 上传失败
                    msg.what = 62;
                    setStatus(UploadItem.UploadState.Failed);
                    msg.obj = ImgUploadItemImpl.this;
                    handler.sendMessage(msg);
                }
            } finally {
                // Closes the file stream whether the upload succeeded, failed or threw before the
                // request was sent.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 61:
                    // Each branch reads the callback from the item carried in msg.obj rather than
                    // from the enclosing instance, and skips the call when no callback is set.
                    ImgUploadItemImpl imgUpload1 = (ImgUploadItemImpl) msg.obj;
                    UploadConfig.UploadCallBack completeCallBack = imgUpload1.getCallBack();
                    if (completeCallBack != null)
                        completeCallBack.onComplete(imgUpload1);
                    break;
                case 64:
                    ImgUploadItemImpl imgUpload2 = (ImgUploadItemImpl) msg.obj;
                    UploadConfig.UploadCallBack progressCallBack = imgUpload2.getCallBack();
                    if (progressCallBack != null)
                        progressCallBack.onProgress(imgUpload2);
                    break;
                case 62:
                    ImgUploadItemImpl imgUpload3 = (ImgUploadItemImpl) msg.obj;
                    UploadConfig.UploadCallBack failureCallBack = imgUpload3.getCallBack();
                    if (failureCallBack != null)
                        failureCallBack.onFailure(imgUpload3);
                    break;
            }
        }

        ;

    };

    public void setRunnable(UploadRunnable runnable) {
        this.runnable = (ImgUploadRunnable) runnable;
    }

    public Boolean thrumbNail(Bitmap thumbnail) {
        return null;
    }

    /**
     * Only records the path that run will open; it always reports true.
     */
    public Boolean sourceFile(String path) {
        setFilePath(path);
        return true;
    }

    @Override
    public Boolean finishUploadFileCallBack() {
        return null;
    }

    public boolean isCanCel() {
        return isCanCel;
    }

    /**
     * Only setting true touches the list. The removal happens under the list's own lock so it does
     * not race with other code that locks that list. The runnable must be non-null here.
     */
    public void setCanCel(boolean isCanCel) {
        this.isCanCel = isCanCel;
        if (isCanCel) {
            List<ImgUploadItemImpl> listCopy = runnable.getUploadList();
            synchronized (listCopy) {
                if (listCopy.contains(this)) {
                    listCopy.remove(this);
                }
            }
        }
    }

    public UploadConfig.UploadCallBack getCallBack() {
        return callBack;
    }

    /**
     * Keeps the runnable's callback in step with the item's whenever a runnable is attached.
     */
    public void setCallBack(UploadConfig.UploadCallBack callBack) {
        this.callBack = callBack;
        if (runnable != null)
            runnable.setCallBack(callBack);
    }

    @Override
    public UploadRunnable getDataRunnable() {
        return runnable;
    }

    public ImgUploadRunnable getRunnable() {
        return runnable;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public UploadItem.UploadState getStatus() {
        return status;
    }

    public void setStatus(UploadItem.UploadState status) {
        this.status = status;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }
}
