/*
 * Static helpers for a hex digest of a string, recursive deletion of a file or directory, logging
 * with a fixed tag prefix, and a share chooser for one content Uri.
 */
package pool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.HEX;
import com.valvivia.dev.screen.recorder.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppUtils {

    public static String addTagPrefix(String tag) {
        return "SecurityComp10105306: " + tag;
    }

    /**
     * Hashes the UTF-8 bytes of text with the named algorithm, using SHA-256 when the algorithm is
     * null or empty, and returns the digest as hex. An unknown algorithm is logged and null is
     * returned; a null text throws NullPointerException.
     */
    public static String hash(String text, String algorithm) {
        String msg = null;
        try {
            byte[] value = text.getBytes("UTF-8");
            MessageDigest messageDigest = null;
            if (TextUtils.isEmpty(algorithm)) {
                algorithm = "SHA-256";
            }
            messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(value);
            byte[] byteArray = messageDigest.digest();
            return HEX.encodeHexString(byteArray, false);
        } catch (NoSuchAlgorithmException e) {
            msg = "encrypt failed .";
        } catch (UnsupportedEncodingException e) {
            msg = "trans failed .";
        }
        HMSLog.e("SHACoder", msg);
        return null;
    }

    /**
     * Works depth first, deleting children before their directory, because File.delete cannot
     * remove a non-empty directory. Each delete's boolean result is not checked.
     */
    public static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {//文件不存在
            return;
        }
        if (file.isDirectory()) {//是文件夹
            // listFiles returns null when the directory cannot be read, and in that case only the
            // final delete is attempted.
            File[] listFiles = file.listFiles();
            if (listFiles != null) {//删除文件夹中的所有文件
                for (int i = 0; i < listFiles.length; i++) {
                    deleteRecursively(listFiles[i]);
                }
            }
        }

        //在文件夹里的文件被删除之后，父文件夹里将会为空
        file.delete();
    }

    public static void deletePath(String path) {
        File file = new File(path);
        deleteRecursively(file);
    }

    public static void logError(String tag, String msg) {
        tag = addTagPrefix(tag);
        Log.e(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        tag = addTagPrefix(tag);
        Log.i(tag, msg);
    }

    /**
     * type is the MIME type set on the send intent, and the chooser title comes from
     * R.string.send_to_friend.
     */
    public static void shareFile(Context context, Uri imageUri, String type) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType(type);
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getText(R.string.send_to_friend)));
    }
}
