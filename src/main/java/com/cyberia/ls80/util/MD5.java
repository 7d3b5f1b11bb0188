package com.cyberia.ls80.util;

import java.security.MessageDigest;

public final class MD5
{

    public static String getMD5(String val)
    {
        return getMD5(val.getBytes());
    }

    public static String getMD5(byte mBytes[])
    {
        char ss[] = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 
                'a', 'b', 'c', 'd', 'e', 'f'
            };
        String s = null;
        try
        {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(mBytes);
            byte[] tmp = messagedigest.digest();
            char str[] = new char[32];
            int k = 0;
            for(int i = 0; i < 16; i++)
            {
                byte byte0 = tmp[i];
                str[k++] = ss[byte0 >>> 4 & 0xf];
                str[k++] = ss[byte0 & 0xf];
            }

            s = new String(str);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return s;
    }

    public static String getMD5FileName(String s)
    {
        String s1 = "";
        if(s == null || s.length() == 0 || !s.contains("."))
            return s1;
        String s2 = s.substring(s.lastIndexOf("."));
        s1 = getMD5(s) + s2;
        return s1;
    }
}
