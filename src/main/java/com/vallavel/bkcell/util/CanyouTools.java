/*
 * Static helpers for an Android client: form-field checks that report problems through toasts,
 * date and time picker dialogs bound to EditText fields, image downscaling and JPEG compression
 * for upload, hex digests, and number, URL and string formatting. Apart from the token field the
 * class keeps no state, and most methods work alone. The public picker methods parse the field
 * text and hand a Date to private dialog builders, which report back through OnFinishListener.
 * getBaseParams signs its values through getSignature and sha1, getImageBytes hands its decoded
 * bitmap to compressImageForBytes, and most edt*IsValid checks show their message through
 * AlertToast.
 */
package com.vallavel.bkcell.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.vallavel.bkcell.R;
import com.vallavel.bkcell.network.CanYouUrl;
import com.loopj.android.http.RequestParams;
import com.sdsmdg.tastytoast.TastyToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.RandomStringUtils;

@SuppressLint("SimpleDateFormat")
public class CanyouTools {

    /**
     * Secret mixed into every signature built by getSignature; it is one of the three strings
     * sorted before hashing.
     */
    private static String SECURITY_TOKEN = "YOUR_SECURITY_TOKEN";

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * Returns null when the package lookup throws, because the exception is only printed and pi is
     * still null at that point.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pi;
    }

    /**
     * Only year, month and day are replaced, so the time of day carried by date survives the pick.
     * monthOfYear from the dialog is zero-based, the same as Calendar.MONTH, so no conversion is
     * needed.
     */
    private static void openDatePicker(Context context, Date date, final OnFinishListener listener) {
        final Calendar c = Calendar.getInstance();
        c.setTime(date);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, monthOfYear);
                        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        // The boolean returned by the listener is ignored here.
                        listener.onFinish(c.getTime());
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * The final true argument makes the dialog use a 24-hour clock. Seconds and the date part of
     * the given date stay as they are, because only HOUR_OF_DAY and MINUTE are set.
     */
    private static void openTimePicker(Context context, Date date, final OnFinishListener listener) {
        final Calendar c = Calendar.getInstance();
        c.setTime(date);
        TimePickerDialog timePickerDialog = new TimePickerDialog(context,
                new OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        c.set(Calendar.MINUTE, minute);

                        listener.onFinish(c.getTime());
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                true);
        timePickerDialog.show();
    }

    /**
     * Binds a 24-hour time picker to the field: the current text, or the current time when it is
     * empty, seeds the dialog, and the choice is written back as HH:mm:ss. If parsing fails, the
     * error is logged and no dialog opens.
     */
    public static void openTimePicker(Context context, final EditText edit) {
        try {
            final DateFormat format = new SimpleDateFormat("HH:mm:ss");
            // TYPE_NULL keeps the soft keyboard from opening, so the field is edited through the
            // dialog.
            edit.setInputType(InputType.TYPE_NULL);

            String time = edit.getText().toString();
            if (time == null || "".equals(time)) {
                time = DateChang.getNowTime("HH:mm:ss");
            }

            // Parsing a time-only pattern yields a Date on the epoch day; only the clock fields
            // matter afterwards.
            final Date date = format.parse(time);

            CanYouLog.i("" + date.toString());

            openTimePicker(context, date, new OnFinishListener() {
                @Override
                public boolean onFinish(Object data) {
                    Date d = (Date) data;
                    // Formatting with the same pattern keeps the seconds from the original text,
                    // since the picker only changes hours and minutes.
                    edit.setText(format.format(d));
                    return true;
                }
            });
        } catch (ParseException e) {
            CanYouLog.e(e.toString());
        }
    }

    /**
     * Seeds a date picker from the field text in yyyy-MM-dd, or from now when the field is empty.
     * Text in any other format throws ParseException, which is logged, and no dialog is shown.
     */
    public static void openDatePicker(Context context, final EditText edit) {
        try {
            final DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            edit.setInputType(InputType.TYPE_NULL);

            String time = edit.getText().toString();

            Date date = new Date();
            if (time != null && !"".equals(time)) {
                date = format.parse(time);
            }

            openDatePicker(context, date, new OnFinishListener() {
                @Override
                public boolean onFinish(Object data) {
                    Date d = (Date) data;
                    edit.setText(DateChang.getSimpleDate(d));
                    return true;
                }
            });
        } catch (ParseException e) {
            CanYouLog.e(e.toString());
        }
    }

    /**
     * Alpha 250 of 255 gives a nearly opaque white for odd rows and a light grey for even rows.
     */
    private static final int oddColor = Color.argb(250, 255, 255, 255);
    private static final int evenColor = Color.argb(250, 243, 243, 243);

    /**
     * Alternates list row backgrounds: rowIndex 3 gets oddColor, rowIndex 4 gets evenColor.
     */
    public static void setRowColor(View view, int rowIndex) {
        if (rowIndex % 2 == 1) {
            view.setBackgroundColor(oddColor);
        } else {
            view.setBackgroundColor(evenColor);
        }
    }

    public static final String BASE_PATH = "ConsumerApp";

    /**
     * Creates the folder under the external storage root on first use. It returns null when the
     * folder cannot be created or when a plain file already holds that name, so callers must check
     * for null.
     */
    public static File getBasePath() {
        File path = new File(Environment.getExternalStorageDirectory(), BASE_PATH);
        if (!path.exists()) {
            if (!path.mkdirs()) {
                CanYouLog.e(String.format("%s cannot be created!", path.toString()));
                return null;
            }
        }
        if (!path.isDirectory()) {
            CanYouLog.e(String.format("%s is not a directory!", path.toString()));
            return null;
        }
        return path;
    }

    /**
     * Returns the digest as 32 lowercase hex characters, or an empty string when no MD5 provider
     * exists.
     */
    public static String MD5(String mess) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        char[] charArray = mess.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        for (int i = 0; i < charArray.length; i++) {
            // The cast keeps only the low 8 bits of each char, so the bytes hashed equal the
            // text's Latin-1 bytes only for chars up to 255.
            byteArray[i] = (byte) charArray[i];
        }

        byte[] md5Bytes = digest.digest(byteArray);

        StringBuffer hexValue = new StringBuffer();

        for (int i = 0; i < md5Bytes.length; i++) {
            int val = md5Bytes[i] & 0xff;

            // Pads single-digit values so each byte takes two characters: 0x0a becomes "0a", not
            // "a".
            if (val < 16) {
                hexValue.append("0");
            }

            hexValue.append(Integer.toHexString(val));
        }

        return hexValue.toString();
    }

    public static Bitmap createThumbnailBitmap(Context context, Uri imageUri, int px) {
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(imageUri);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this pass reads only outWidth and outHeight and returns
            // no pixels. The stream is consumed by it, which is why a fresh stream is opened for
            // the real decode.
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();

            int sampleSize = 1;
            // Doubles the sample size until both sides fit within px. For example, 4000x3000 with
            // px 500 gives sampleSize = 8, which is 500x375.
            while (options.outWidth / sampleSize > px || options.outHeight / sampleSize > px) {
                sampleSize *= 2;
            }

            // The bounds flag must be cleared, or the second decode would also return no bitmap.
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;

            inputStream = context.getContentResolver().openInputStream(imageUri);
            return BitmapFactory.decodeStream(inputStream, null, options);
        } catch (IOException ex) {
            CanYouLog.w(ex);
            return null;
        } finally {
            // Closes the second stream; the first one was closed right after the bounds pass.
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    CanYouLog.w(ex);
                }
            }
        }
    }

    /**
     * Reads Settings.Secure.ANDROID_ID for this device.
     */
    public static String getDevID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Formats with two decimals in the default locale, so 3.14159 gives "3.14" and 2 gives "2.00".
     */
    public static String floatToStr(float f) {
        return (new DecimalFormat("0.00")).format(f);
    }

    public static String floatToStr(String text) {
        return (new DecimalFormat("0.00")).format(strToFloat(text));
    }

    /**
     * Null or empty text gives 0; any other text that is not a number throws NumberFormatException
     * from Float.valueOf.
     */
    public static float strToFloat(String text) {
        float v = 0;
        if (text != null) {
            if (!text.equals("")) {
                v = Float.valueOf(text);
            }
        }
        return v;
    }

    /**
     * Null or empty text gives 0; non-integer text such as "1.5" throws NumberFormatException.
     */
    public static int strToInt(String text) {
        int v = 0;
        if (text != null) {
            if (!text.equals("")) {
                v = Integer.valueOf(text);
            }
        }
        return v;
    }

    /**
     * Matches a year from 1900 to 2099, a dash, and a month written as 1 to 9, 01 to 09 or 10 to
     * 12, with no day part. matches() requires the whole text to fit, and null text throws.
     */
    public static boolean checkDate(String text) {
        Matcher m;
        Pattern p;
        p = Pattern.compile("((19|20)\\d{2})-([1-9]|0[1-9]|1[0-2])");
        m = p.matcher(text);
        return m.matches();
    }

    /**
     * Accepts exactly four digits starting with 19 or 20, so only years 1900 through 2099.
     */
    public static boolean checkYear(String text) {
        Matcher m;
        Pattern p;
        p = Pattern.compile("((19|20)\\d{2})");
        m = p.matcher(text);
        return m.matches();
    }

    /**
     * Decodes the image with its longer side reduced toward 800 px, then compresses it to JPEG
     * bytes through compressImageForBytes. It returns an empty array when the content cannot be
     * read.
     */
    public static byte[] getImageBytes(Context context, Uri imageUri) {
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(imageUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            options.inJustDecodeBounds = false;
            int w = options.outWidth;
            int h = options.outHeight;
            // scale the longer side down to about 800 px
            int sampleSize = 1;
            if (w > h && w > 800) {
                // The factor is truncated: a 3000x2000 image gives 3000 / 800 = 3.75, so 3.
                // BitmapFactory treats inSampleSize as a power of two, rounding down, so 3 becomes
                // 2 and the result is 1500x1000.
                sampleSize = (int) (w / 800f);
            } else if (w < h && h > 800) {
                sampleSize = (int) (h / 800f);
            }
            // Guards against a zero or negative factor before it is passed to the decoder.
            if (sampleSize <= 0)
                sampleSize = 1;
            options.inSampleSize = sampleSize;
            inputStream = context.getContentResolver().openInputStream(imageUri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            return compressImageForBytes(bitmap);
        } catch (IOException ex) {
            CanYouLog.w(ex);
            return "".getBytes();
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    CanYouLog.w(ex);
                }
            }
        }
    }

    /**
     * Each loop lowers quality by 10, so there are at most 10 recompressions. Integer division by
     * 1024 means any result under 103424 bytes (100 KB after truncation) ends the loop. The last
     * buffer is returned even if it is still larger at quality 0.
     */
    public static byte[] compressImageForBytes(Bitmap mBitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int quality = 100;
        // lower the JPEG quality until the result is at most 100 KB, or the quality reaches 0
        while ((baos.toByteArray().length / 1024) > 100 && quality > 0) {
            quality -= 10;
            baos.reset();
            mBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return baos.toByteArray();
    }

    /**
     * Accepts 11 digits starting with 1, checked against the whole text. Empty text and text that
     * does not match both show a toast and return false.
     */
    public static boolean phoneIsValid(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(context, "账号不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        Matcher m;
        Pattern p;
        p = Pattern.compile("1[0-9]{10}");
        m = p.matcher(text);
        if (m.matches())
            return true;
        else {
            Toast.makeText(context, "账号不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    public static boolean checkWeb(String text) {
        Matcher m;
        Pattern p;
        p = Pattern.compile("http://(([a-zA-Z0-9]|-){1,}\\.){1,}[a-zA-Z0-9]{1,}-*");
        m = p.matcher(text);
        return m.matches();
    }

    // SHA-1 over the sorted concatenation of the token and both values
    public static String getSignature(String s1, String s2) {
        if (s1 == null || s2 == null)
            return "";

        // Sorting makes the result independent of argument order. With token T, s1 "123" and s2
        // "abc", natural String order gives "123", "T", "abc", so "123Tabc" is hashed: digits sort
        // before uppercase, which sorts before lowercase.
        String[] inputParams = new String[3];
        inputParams[0] = SECURITY_TOKEN;
        inputParams[1] = s1;
        inputParams[2] = s2;
        Arrays.sort(inputParams);

        StringBuilder sb = new StringBuilder();
        sb.append(inputParams[0]).append(inputParams[1]).append(inputParams[2]);

        // Any failure inside sha1 is swallowed, so callers get an empty string, as they do for
        // null input.
        try {
            return sha1(sb.toString());
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * "SHA" selects SHA-1 in standard Java providers. The text is hashed as UTF-8, and the 20-byte
     * digest becomes 40 lowercase hex characters, high nibble first.
     */
    public static String sha1(String s) throws Exception {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA");
            md.update(s.getBytes("utf8"));
        } catch (Exception ex) {
            throw ex;
        }
        byte[] digested = md.digest();
        // Capacity is twice the digest length because each byte becomes two hex digits.
        StringBuilder sb = new StringBuilder(digested.length << 1);
        for (int i = 0; i < digested.length; i++) {
            sb.append(Character.forDigit((digested[i] & 0xf0) >> 4, 16));
            sb.append(Character.forDigit((digested[i] & 0x0f), 16));
        }
        return sb.toString();
    }

    /**
     * Builds the common request parameters: s1 is the current time in milliseconds, s2 is 10
     * random letters and digits, and s3 signs them both with the token.
     */
    public static RequestParams getBaseParams() {
        RequestParams params = new RequestParams();
        String s1 = String.valueOf(System.currentTimeMillis());
        String s2 = RandomStringUtils.random(10, true, true);
        params.add("s1", s1);
        params.add("s2", s2);
        params.add("s3", getSignature(s1, s2));
        return params;
    }

    /**
     * Joins with commas and no spaces: ["a", "b"] gives "a,b", an empty list gives "", and a null
     * list returns null. A null element is appended as the text "null".
     */
    public static String ListToString(List<String> list) {
        if (list == null)
            return null;
        StringBuilder result = new StringBuilder();
        // Despite its name, first becomes true after the first element and then means a separator
        // is needed.
        boolean first = false;
        for (String val : list) {
            if (first)
                result.append(",");
            else
                first = true;
            result.append(val);
        }

        return result.toString();
    }

    /**
     * Keeps btnLogin enabled only while both fields hold at least one character. Both watchers run
     * the same check, so typing in either field updates the button. The button's state is not set
     * until the first text change.
     */
    public static void setButtonEnable(Context context, final EditText edtPhone, final EditText edtPassword, final Button btnLogin) {
        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btnLogin.setEnabled(false);
                if (edtPhone.getText().toString().length() > 0 && edtPassword.getText().toString().length() > 0) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btnLogin.setEnabled(false);
                if (edtPhone.getText().toString().length() > 0 && edtPassword.getText().toString().length() > 0) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Requires exactly four characters; empty input and any other length each show their own
     * string resource.
     */
    public static boolean edtPasswordIsValid(Context context, String password) {
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(context, R.string.captcha_isnull, Toast.LENGTH_SHORT).show();
            return false;
        } else if (password.length() != 4) {
            Toast.makeText(context, R.string.captcha_isnerror, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    public static boolean edtNameIsValid(Context context, String text) {
        if (TextUtils.isEmpty(text)) {

            AlertToast(context, "姓名不能为空", TastyToast.INFO);
            return false;
        } else {
            return true;
        }
    }

    public static boolean edtLivingIsValid(Context context, String text) {
        if (TextUtils.isEmpty(text)) {

            AlertToast(context, "请选择所属区域", TastyToast.INFO);
            return false;
        } else {
            return true;
        }
    }

    public static boolean edtAddressIsValid(Context context, String text) {
        if (TextUtils.isEmpty(text)) {

            AlertToast(context, "请填写详细地址", TastyToast.INFO);
            return false;
        } else {
            return true;
        }
    }

    /**
     * IdType 1 runs the full ID-card check, 0 means no type was chosen and always fails, and any
     * other type only needs a non-empty number.
     */
    public static boolean edtNumberIsValid(Context context, String id, int IdType) {
        if (IdType == 1) {
            return edtIdNoumberIsValid(context, id);
        } else if (IdType == 0) {

            AlertToast(context, "请选择证件类型", TastyToast.INFO);
            return false;
        } else {
            if (TextUtils.isEmpty(id)) {

                AlertToast(context, "证件号码不能为空", TastyToast.INFO);
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Checks the same 11-digit pattern as phoneIsValid, but shows its messages from string
     * resources through AlertToast.
     */
    public static boolean edtUserIsValid(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            AlertToast(context, R.string.complainant_phone_is_empty, TastyToast.INFO);
            return false;
        } else {

            Matcher m;
            Pattern p;
            p = Pattern.compile("1[0-9]{10}");
            m = p.matcher(text);
            if (m.matches())
                return true;
            else {
                AlertToast(context, R.string.login_right_number, TastyToast.INFO);
                return false;
            }
        }
    }

    /**
     * The invite number is optional: empty input passes, while filled-in text must match the
     * 11-digit pattern.
     */
    public static boolean edtInviteIsValid(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return true;
        } else {
            Matcher m;
            Pattern p;
            p = Pattern.compile("1[0-9]{10}");
            m = p.matcher(text);
            if (m.matches())
                return true;
            else {
                AlertToast(context, "邀请人手机号码格式错误", TastyToast.INFO);
                return false;
            }
        }
    }

    /**
     * Returns true for any non-empty text; null and "" both give false.
     */
    public static boolean check(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Keeps the first four and last four digits and replaces the middle with a fixed mask, so
     * "110101199001011234" becomes "1101** **** ****1234". The greedy middle backtracks to leave
     * exactly four digits for the end group. Text with fewer than eight digits in a row is
     * returned unchanged.
     */
    public static String idHide(String id) {
        if (TextUtils.isEmpty(id)) {
            return "";
        } else {
            return id.replaceAll("(\\d{4})\\d*(\\d{4})", "$1** **** ****$2");
        }
    }

    /**
     * Checks only the shape: 18 characters, a leading 1 to 9, sixteen more digits and one final
     * letter or digit. Null id throws from Pattern.matches.
     */
    public static boolean checkIdCard(String id) {
        String regIdCard = "[1-9]\\d{16}[a-zA-Z0-9]{1}";
        return Pattern.matches(regIdCard, id);
    }

    /**
     * Empty input and input rejected by IdCardUtils.validateCard each show a different message.
     */
    public static boolean edtIdNoumberIsValid(Context context, String id) {
        if (TextUtils.isEmpty(id)) {
            AlertToast(context, "请输入身份证号码", TastyToast.INFO);
            return false;
        } else if (!IdCardUtils.validateCard(id)) {
            AlertToast(context, "身份证号码格式错误", TastyToast.INFO);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Needs at least 10 characters. The short-text case calls TastyToast directly instead of
     * AlertToast, with the same short duration and INFO type.
     */
    public static boolean edtContentIsValid(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            AlertToast(context, "请输入反馈内容", TastyToast.INFO);
            return false;
        } else if (text.length() < 10) {
            TastyToast.makeText(context,
                    "请填写10个字以上的描述以便我们提供更好的帮助", Toast.LENGTH_SHORT, TastyToast.INFO);
            return false;
        } else {
            return true;
        }
    }

    public static boolean edtCouponIsValid(Context context, String text) {
        if (TextUtils.isEmpty(text)) {

            AlertToast(context, "请输入激活码", TastyToast.INFO);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Accepts an amount up to 0.99 above needPay. For example, with needPay 10, 10.99 passes
     * and 11.00 is rejected. Text that is not a number makes parseDouble throw
     * NumberFormatException.
     */
    public static boolean edtMoneyIsValid(Context context, String amount, double needPay) {
        if (TextUtils.isEmpty(amount)) {
            Toast.makeText(context, "请输入支付金额", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            double fillInPrice = Double.parseDouble(amount);
            if (fillInPrice <= 0.00) {
                Toast.makeText(context, "请输入大于0的支付金额", Toast.LENGTH_SHORT).show();
                return false;
            } else if (fillInPrice > (0.99 + needPay)) {
                // needPay is joined as a double, so a value of 10 appears as "10.0" in the
                // message.
                Toast.makeText(context, "仅需支付" + needPay + "元", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Resolves the string resource, then shows a short toast styled by the TastyToast type
     * constant.
     */
    public static void AlertToast(Context context, int stringId, int type) {
        TastyToast.makeText(context,
                context.getString(stringId), Toast.LENGTH_SHORT, type);
    }

    public static void AlertToast(Context context, String string, int type) {
        TastyToast.makeText(context,
                string, Toast.LENGTH_SHORT, type);
    }

    /**
     * Groups digits in threes with a yuan sign in front, in the default locale: 1234567 gives
     * "￥1,234,567", and 0 gives "￥0".
     */
    public static String insertComma(int number) {
        return "￥" + new DecimalFormat("##,###,###,###,###").format(number);
    }

    /**
     * Same grouping as insertComma but with no currency sign: 1234567 gives "1,234,567".
     */
    public static String initComma(int number) {
        return "" + new DecimalFormat("##,###,###,###,###").format(number);
    }

    /**
     * Looks for the running process named after this package. Any importance other than
     * IMPORTANCE_FOREGROUND counts as background and returns true. If no process matches, it
     * returns false.
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                Log.i(context.getPackageName(), "此appimportace =" + appProcess.importance + ",context.getClass().getName()=" + context.getClass().getName());
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(context.getPackageName(), "处于后台" + appProcess.processName);
                    return true;
                } else {
                    Log.i(context.getPackageName(), "处于前台" + appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Text that already starts with "http", including https, is returned as is, and so are null
     * and empty input. Relative paths with a leading slash get IMG_URLs in front; other relative
     * paths get IMG_URL.
     */
    public static String checkPhotoUrl(String imgurl) {
        if (!TextUtils.isEmpty(imgurl)) {
            if (!imgurl.startsWith("http")) {
                if (imgurl.startsWith("/")) {
                    imgurl = CanYouUrl.IMG_URLs + imgurl;
                } else {
                    imgurl = CanYouUrl.IMG_URL + imgurl;
                }
            }
        }
        return imgurl;
    }

    /**
     * Relative paths get WEB_URL in front whether or not they start with a slash. Null, empty and
     * "http" prefixed input is returned unchanged.
     */
    public static String checkUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http")) {
                if (url.startsWith("/")) {
                    url = CanYouUrl.WEB_URL + url;
                } else {
                    url = CanYouUrl.WEB_URL + url;
                }
            }
        }
        return url;
    }

    /**
     * Writes filename plus ".jpg" into the Pictures folder of the external storage root, replacing
     * any file of that name. The media scanner broadcast then asks the system to index the file so
     * gallery apps can list it.
     */
    public static void saveImageToGallery(Context context, String filename, Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        if (!appDir.exists()) {
            // mkdir creates only this last folder level; the storage root must already exist.
            appDir.mkdir();
        }
        String fileName = filename + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * Uses the view's current size, so the view must already be laid out: Bitmap.createBitmap
     * throws IllegalArgumentException for a width or height of 0.
     */
    public static Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // Fills the bitmap with white first, so transparent parts of the view come out white
        // instead of transparent.
        c.drawColor(Color.WHITE);
        v.draw(c);
        return bmp;
    }

    /**
     * Returns a fixed placeholder label when the value is null or empty, and the value itself
     * otherwise.
     */
    public static String noNull(String string) {
        String placeholder = "证件号码";
        String idNumber = string;
        if (null == idNumber || idNumber.isEmpty())
            return placeholder;
        return idNumber;
    }

    /**
     * Callback for the private picker helpers; data is the chosen Date, and those helpers ignore
     * the returned boolean.
     */
    public interface OnFinishListener {
        boolean onFinish(Object data);
    }
}
