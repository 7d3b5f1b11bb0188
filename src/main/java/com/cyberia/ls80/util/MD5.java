/*
 * Computes MD5 digests as 32-character lowercase hex strings. getMD5FileName hashes a whole URL
 * and appends the URL's last dot suffix to build a file name.
 */
package com.cyberia.ls80.util;

import java.security.MessageDigest;

public final class MD5
{

    public static String getMD5(String val)
    {
        // getBytes() uses the platform default charset, so non-ASCII text hashes according to that
        // charset.
        return getMD5(val.getBytes());
    }

    public static String getMD5(byte bytes[])
    {
        char hexDigits[] = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 
                'a', 'b', 'c', 'd', 'e', 'f'
            };
        String result = null;
        try
        {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(bytes);
            byte[] digest = messagedigest.digest();
            char hexChars[] = new char[32];
            int k = 0;
            for(int i = 0; i < 16; i++)
            {
                byte b = digest[i];
                // The byte is sign-extended to an int before the shift, so masking with 0xf is
                // needed to get the high nibble. For 0xA5 the two steps give 'a' and '5'.
                hexChars[k++] = hexDigits[b >>> 4 & 0xf];
                hexChars[k++] = hexDigits[b & 0xf];
            }

            result = new String(hexChars);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        // Null is returned only if the MD5 algorithm lookup or the digest throws.
        return result;
    }

    /**
     * Returns "" for a null or empty URL, or one with no dot. Otherwise the suffix is everything
     * from the last dot to the end, e.g. ".png" for a URL ending in "a.png".
     */
    public static String getMD5FileName(String url)
    {
        String fileName = "";
        if(url == null || url.length() == 0 || !url.contains("."))
            return fileName;
        String extension = url.substring(url.lastIndexOf("."));
        fileName = getMD5(url) + extension;
        return fileName;
    }
}
