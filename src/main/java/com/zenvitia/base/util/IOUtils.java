/*
 * Plain text helpers. readToString joins every line of a stream into one string.
 * saveStringToSDCard writes a string to a file at the external storage root and does nothing when
 * storage is not mounted. Both print IOExceptions instead of throwing them.
 */
package com.zenvitia.base.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class IOUtils
{
    public static String readToString(InputStream is)
    {
        StringBuilder sb = new StringBuilder();
        // With no charset given, InputStreamReader decodes with the platform default.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        try
        {
            String line;
            while ((line = reader.readLine()) != null)
            {
                // readLine strips line terminators and none are added back, so "a\nb" becomes
                // "ab".
                sb.append(line);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // After a read error, returns whatever was read up to that point.
        return sb.toString();
    }

    public static void saveStringToSDCard(Context context, String filename, String start)
    {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return;

        String absolutePath = Environment.getExternalStorageDirectory() + File.separator + filename;
        File file = new File(absolutePath);
        FileWriter fileWriter = null;
        try
        {
            // FileWriter truncates an existing file, so each call replaces the earlier content.
            fileWriter = new FileWriter(file);
            fileWriter.write(start);

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The writer is null when opening failed, and then there is nothing to close.
            if (fileWriter != null)
            {
                try
                {
                    fileWriter.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
