package com.cyberia.ls80.http;

import android.os.Build;
import android.util.Log;

import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.util.FileUtil;
import com.cyberia.ls80.util.TimeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Report {

    /**
     * Computed once when the class loads.
     */
    private static final String ph_brand = Build.BRAND + "-" + Build.BOARD;
    private static final String sys = "android" + Build.VERSION.RELEASE;
    private static final Random RNG = new Random();

    /**
     * 创建安装统计数据
     * @return
     */
    public static JSONObject createInstallReport() {
        // Without a positive destId no report is built. Callers must handle null.
        if (Memory.destId <= 0) {
            return null;
        }
        // The cid is created once and stored in Memory, so later reports share it. Memory.cid must
        // not be null.
        if (Memory.cid.length() == 0) {
            Memory.cid = createRandomCid();
        }
        JSONObject data = new JSONObject();
        try {
            data.put("cid", Memory.cid);
            data.put("dest_id", Memory.destId);
            data.put("source", "APP_SOURCE_ID");
            data.put("xt", "sph_load");
            data.put("ver", Memory.versionName);
            data.put("sys", sys);
            data.put("ph_brand", ph_brand);
            data.put("random", getRandomCode(8));
            data.put("create_time", TimeUtil.nowTimeStamp());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 创建停留时间统计数据
     * @return
     */
    public static JSONObject createStayReport(long start_time, long end_time) {
        if (Memory.destId <= 0) {
            return null;
        }
        if (Memory.cid.length() == 0) {
            Memory.cid = createRandomCid();
        }
        JSONObject data = new JSONObject();
        try {
            data.put("cid", Memory.cid);
            data.put("xt", "sph_stay");
            // The duration is in the callers' time unit, and it is negative if end_time precedes
            // start_time.
            data.put("time", end_time - start_time);
            data.put("sys", sys);
            data.put("ph_brand", ph_brand);
            data.put("dest_id", Memory.destId);
            data.put("ver", Memory.versionName);
            data.put("source", "APP_SOURCE_ID");
            data.put("random", getRandomCode(8));
            data.put("create_time", TimeUtil.nowTimeStamp());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static JSONArray loadReports() {
        // No SD card, a missing file and unparsable content all return null.
        if (!FileUtil.getInstance().isSdcardEnable()) {
            return null;
        }
        File dir = new File(Memory.reportDir);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        final File file = new File(Memory.reportDir, "log.txt");
        if (file != null && file.exists()) {
            ByteArrayOutputStream baos = null;
            FileInputStream fis = null;
            String data = "";
            try {
                fis = new FileInputStream(file);
                baos = new ByteArrayOutputStream();
                byte[] bt = new byte[1024];
                int readLength = fis.read(bt);
                while (readLength != -1) {
                    baos.write(bt, 0, readLength);
                    readLength = fis.read(bt);
                }
                fis.close();
                // This decodes with the platform default charset, matching the getBytes call in
                // cacheReports.
                data = baos.toString();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.i("Report", Memory.reportDir + "/log.txt:\n" + data);
            try {
                // An empty file or partly read data fails to parse and returns null.
                return new JSONArray(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 缓存报告
     * @return
     */
    public static boolean cacheReports(JSONArray array) {
        if (!FileUtil.getInstance().isSdcardEnable()) {
            return false;
        }
        boolean isSucc = false;
        File dir = new File(Memory.reportDir);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            final File file = new File(Memory.reportDir, "log.txt");
            // The file is overwritten, so the array must hold every report to keep.
            fos = new FileOutputStream(file);
            fos.write(array.toString().getBytes());
            fos.close();
            isSucc = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSucc;
    }

    private static String createRandomCid() {
        return String.valueOf(TimeUtil.nowTimeStamp()) + getRandomCode(8);
    }

    /**
     * Each character is a digit 0-9 and leading zeros are allowed, e.g. len 8 gives "04711923".
     */
    private static String getRandomCode(int len) {
        String rs = "";
        for (int i = 0; i < len; i++) {
            rs = rs + Integer.toString(RNG.nextInt(10));
        }
        return rs;
    }

    /**
     * 过滤无效的统计数据
     * sph_load数据全部有效
     * sph_stay如果crete_time超过自然日则无效
     * @param array
     * @return
     */
    public static JSONArray filterUnavailableData(JSONArray array) {
        JSONArray data = new JSONArray();
        final int length = array.length();
        for (int i = 0; i < length; i++) {
            final JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                // Non-object entries and any xt other than the two known types are dropped.
                final String xt = obj.optString("xt");
                if (xt.equals("sph_load")) {
                    data.put(obj);
                } else if (xt.equals("sph_stay")) {
                    // A missing create_time reads as 0 here.
                    if (TimeUtil.isInCurrentDay(obj.optLong("create_time"))) {
                        data.put(obj);
                    }
                }
            }
        }
        return data;
    }

    public static String parseReportArray(JSONArray array) {
        StringBuilder sb = new StringBuilder();
        final int length = array.length();
        // A single report is sent as a bare object without brackets, and an empty array gives "".
        if (length > 1) {
            sb.append("[");
        }
        for (int i = 0; i < length; i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                // This mutates the caller's objects, so filterUnavailableData must run before
                // this, while create_time is still present.
                obj.remove("create_time");
                if (i > 0) {
                    sb.append(",");
                }
                sb.append(obj.toString());
            }
        }
        if (length > 1) {
            sb.append("]");
        }
        return sb.toString();
    }
}
