/*
 * Static helpers used across screens, with no shared state. They cover starting activities and the
 * browser, validating phone, ID and bank card numbers, masking card numbers, simple date and unit
 * conversions, and loading images through Glide. They also decode, scale, save and Base64-encode
 * bitmaps and read app and device details. The top-screen check depends on ActivityManager.
 */
package com.zenvenex.zhongben.baseframe.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenvenex.zhongben.baseframe.manager.ActivityManager;
import com.zenvenex.zhongben.ui.moudle.RepaymentList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * 通用工具方法
 */
public class Util {

    public static void goOtherActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    public static void goOtherActivity(Activity activity, Class<?> cls, String key, String value) {
        // The value is sent as a String extra under key, so the target screen reads it with
        // getStringExtra; the next overload sends a boolean for getBooleanExtra.
        activity.startActivity(new Intent(activity, cls).putExtra(key, value));
    }

    public static void goOtherActivity(Activity activity, Class<?> cls, String key, boolean value) {
        activity.startActivity(new Intent(activity, cls).putExtra(key, value));
    }

    /**
     * 用浏览器打开链接
     */
    public static void goBrowser(String url, Activity activity) {
        // If no app can open the URL, startActivity throws ActivityNotFoundException; the string
        // is parsed without any checks.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean checkPhone(String phone) {
        // matches requires the whole string to fit. Example: "12345678901" passes, while a
        // 10-digit string or one with spaces fails.
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 18 位身份证号：17 位数字加数字或 X（校验位由服务器核对）
     */
    public static boolean checkIdNumber(String idNumber) {
        // Only length and characters are checked, and a lowercase x is accepted as well.
        return idNumber != null && idNumber.matches("\\d{17}[\\dXx]");
    }

    /**
     * 银行卡号：12 到 19 位数字，通过 Luhn 校验
     */
    public static boolean checkBankCard(String cardNumber) {
        if (cardNumber == null || !cardNumber.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        // Luhn check: walks from the last digit leftwards, doubling every second digit (odd n) and
        // subtracting 9 from any doubled value above 9. Example 4111111111111111: the leading 4 at
        // n=15 doubles to 8, seven other doubled ones give 14, and eight plain ones give 8. The
        // total is 30, which is divisible by 10, so the number is valid.
        for (int i = cardNumber.length() - 1, n = 0; i >= 0; i--, n++) {
            int digit = cardNumber.charAt(i) - '0';
            if (n % 2 == 1) {
                digit *= 2;
                if (digit > 9) digit -= 9;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /**
     * 卡号显示为 前4位 **** **** 后4位
     */
    public static String getCardNumber(String cardNumber) {
        // Input shorter than 8 characters comes back unchanged. Example: "6222020012345678"
        // becomes "6222 **** **** 5678".
        if (cardNumber == null || cardNumber.length() < 8) {
            return cardNumber;
        }
        return cardNumber.substring(0, 4) + " **** **** " + getEndFourStr(cardNumber);
    }

    /**
     * 卡号后四位
     */
    public static String getEndFourStr(String cardNumber) {
        if (cardNumber == null || cardNumber.length() < 4) {
            return cardNumber;
        }
        // Example: "1234567890" gives "7890"; input shorter than four characters comes back as it
        // is.
        return cardNumber.substring(cardNumber.length() - 4);
    }

    /**
     * 卡号只显示后四位
     */
    public static String getStrEndFour(String cardNumber) {
        // The output always shows four masked groups, whatever the real length of the card number.
        return "**** **** **** " + getEndFourStr(cardNumber);
    }

    /**
     * 取字符串中的数字，如 "15日" 得到 "15"
     */
    public static String getNumberFroStr(String str) {
        // Every non-digit is removed, so "a1b2" gives "12"; null gives an empty string.
        return str == null ? "" : str.replaceAll("\\D", "");
    }

    /**
     * 值在数组中的下标，没有时为 0
     */
    public static int getIndex(String[] arr, String value) {
        for (int i = 0; i < arr.length; i++) {
            // Elements must be non-null, since equals is called on each one. A value that is not
            // found also yields 0, the same result as a match in the first slot.
            if (arr[i].equals(value)) {
                return i;
            }
        }
        return 0;
    }

    public static ArrayList<RepaymentList> getBacklist(ArrayList<RepaymentList> list) {
        // Null becomes a new empty list so callers can iterate without a null check; a non-null
        // list is returned as the same object.
        return list == null ? new ArrayList<RepaymentList>() : list;
    }

    /**
     * 两位数的年份，如 "18"
     */
    public static String getCurrentYear() {
        // The date is formatted with the device's default locale and time zone.
        return new SimpleDateFormat("yy").format(new Date());
    }

    /**
     * 当前的小时 0-23
     */
    public static String getCurrentDateStrHour() {
        // H has no leading zero, so 9 in the morning gives "9", not "09".
        return new SimpleDateFormat("H").format(new Date());
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds positive values to the nearest integer. Example: 15 dp
        // at density 1.5 is 22.5, plus 0.5 is 23.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void removeFromParent(View view) {
        // Nothing happens when the view is null, has no parent, or has a parent that is not a
        // ViewGroup.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * 该页面是否在最上层
     */
    public static boolean activityIsTop(Activity activity, String activityName) {
        Activity top = ActivityManager.getInstance(ActivityManager.class).getTop();
        // Only simple class names are compared, so same-named classes in different packages both
        // match. When no screen is on top, the result is false.
        return top != null && top.getClass().getSimpleName().equals(activityName);
    }

    public static void loadImage(String url, Context context, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImageBanner(String url, Context context, ImageView imageView) {
        // Glide applies centerCrop to the loaded image before it reaches the view.
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    /**
     * 保存图片到相册目录
     */
    public static void saveImage(Bitmap bitmap, Context context) throws Exception {
        // The file goes to the shared public Pictures directory; mkdirs returns false when the
        // directory already exists, and that result is ignored.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The millisecond timestamp in the name makes each save a new file.
        File file = new File(dir, "zhongben_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The broadcast asks the media scanner to index the file, so gallery apps can list it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    private static InputStream openUri(Context context, Uri uri) throws FileNotFoundException {
        // A Uri without a scheme is treated as a plain file path; Uris with a scheme go through
        // the ContentResolver.
        if (uri.getScheme() == null) {
            return new FileInputStream(uri.getPath());
        }
        return context.getContentResolver().openInputStream(uri);
    }

    public static Bitmap getBitmap(Uri uri, Context context) {
        try {
            // Returns null when the Uri cannot be opened; decodeStream itself also returns null
            // for data it cannot decode.
            return BitmapFactory.decodeStream(openUri(context, uri));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * 读取图片并缩小到最长边不超过 maxSize，再旋转 degree 度
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri, int maxSize, int degree) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass reads only the image size (inJustDecodeBounds), so no pixel memory is
        // allocated.
        BitmapFactory.decodeStream(openUri(context, uri), null, options);
        int sample = 1;
        // The sample size doubles while the next halving still reaches maxSize. Example: 4000x3000
        // with maxSize 1000: 4000/2=2000 gives sample 2, 4000/4=1000 gives sample 4, and
        // 4000/8=500 stops the loop. Decoding then produces about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        // A new Options object drops inJustDecodeBounds so the second pass decodes pixels. The Uri
        // is opened again because the first stream has already been read.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeStream(openUri(context, uri), null, options);
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Rotation creates a new bitmap sized to the rotated bounds, with filtering turned on.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static String Bitmap2StrByBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // The bitmap is compressed as JPEG at quality 80, and NO_WRAP keeps the Base64 text on a
        // single line.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String getVersionCode(Context context) {
        try {
            // versionCode is returned as text, and "0" is returned when the package lookup fails.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The result is null when the manifest has no meta-data or the key holds no string
            // value.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 是否安装了微信
     */
    public static boolean isWeixinAvilible(Context context) {
        try {
            // If the package lookup succeeds, the package is installed; the result does not depend
            // on the returned info.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 没有权限或取不到时返回 null
     */
    public static String getIMEI(Context context) {
        try {
            // Every exception is caught here, including a missing phone-state permission and a
            // missing telephony service.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 由设备信息拼成的编码，取不到 IMEI 时使用
     */
    public static String getIMEI2() {
        // String concatenation works left to right from "35", and each term is one digit (a length
        // mod 10). The result is "35" followed by six digits. Example: lengths 6, 7, 5, 7, 9 and 4
        // give "35675794".
        return "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
    }

    public static String getIPAddress(Context context) {
        try {
            // Returns the first non-loopback IPv4 address in the order the system lists
            // interfaces; returns "" when there is none or when listing fails.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }
}
