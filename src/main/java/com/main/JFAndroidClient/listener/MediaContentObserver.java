/*
 * Content observer for an image store URI that, on each change, reads only the newest image row
 * and decides whether it is a fresh screenshot. A row counts when its path contains a keyword, it
 * was added within ten seconds of now, and it differs from the last path reported; that path is
 * then passed to the owning activity's feedbackFunc. The context given to the constructor is cast
 * to BaseActivity, so it must be one, otherwise the exception is only printed.
 */
package com.main.JFAndroidClient.listener;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.main.JFAndroidClient.base.BaseActivity;
import com.main.JFAndroidClient.utils.JNLog;

import java.util.Locale;

/**
 * 监听媒体库图片变化, 发现刚刚截的屏时通知页面显示问题反馈入口
 */
public class MediaContentObserver extends ContentObserver {

    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED
    };
    //截屏路径关键字
    private static final String[] KEYWORDS = {"screenshot", "截屏", "截图"};
    //只处理这么多秒内新增的图片
    private static final long MAX_AGE_SECONDS = 10;

    private Context mContext;
    private Uri mUri;
    /**
     * Stops onChange, which may fire several times for one insert, from reporting the same file
     * again; only one path is remembered.
     */
    private String lastPath;    //上次通知过的路径, 同一张截图只通知一次

    public MediaContentObserver(Context ctx, Uri uri, Handler handler) {
        super(handler);
        mContext = ctx;
        mUri = uri;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        try {
            //按添加时间倒序, 取第一行即最新的图片
            cursor = mContext.getContentResolver().query(mUri, PROJECTION, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " desc");
            // A null cursor or an empty result means there is nothing to check.
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
            // isScreenshot runs first and returns false for a null path, so path.equals is never
            // called on null.
            if (isScreenshot(path) && isJustAdded(dateAdded) && !path.equals(lastPath)) {
                lastPath = path;
                JNLog.println("-- 截屏 -- " + path);
                ((BaseActivity) mContext).feedbackFunc(path);
            }
        } catch (Exception e) {
            //无读取权限等情况
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private boolean isScreenshot(String path) {
        if (path == null) {
            return false;
        }
        // Locale.ROOT keeps matching independent of the device language, so "Screenshot" and
        // "SCREENSHOT" both match; the Chinese keywords are unaffected by lower-casing.
        String lower = path.toLowerCase(Locale.ROOT);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * DATE_ADDED 单位为秒
     */
    private boolean isJustAdded(long dateAdded) {
        long now = System.currentTimeMillis() / 1000;
        // now is in seconds to match DATE_ADDED, and abs also accepts times slightly ahead.
        // Example: now 1000 and dateAdded 995 gives 5, accepted; dateAdded 985 gives 15, rejected.
        return Math.abs(now - dateAdded) <= MAX_AGE_SECONDS;
    }
}
