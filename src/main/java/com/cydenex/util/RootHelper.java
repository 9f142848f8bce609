/*
 * Runs commands through a su shell to detect and use root access. The constructor stores the
 * result of checkRoot in the static rooted flag, which all instances share and each new instance
 * overwrites. chmod starts its own su process on every call and does not read that flag.
 */
package com.cydenex.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RootHelper
{
  public static boolean rooted;

  public RootHelper()
  {
    rooted = checkRoot();
  }

  private boolean checkRoot()
  {
    boolean bool1 = false;
    try
    {
      Process localProcess = Runtime.getRuntime().exec("su");
      DataOutputStream localDataOutputStream = new DataOutputStream(localProcess.getOutputStream());
      localDataOutputStream.writeBytes("echo \"Do I have root?\" >/system/sd/temporary.txt\n");
      localDataOutputStream.writeBytes("exit\n");
      localDataOutputStream.flush();
      try
      {
        localProcess.waitFor();
        // Any exit status but 255 counts as root; an IOException, such as when su cannot be
        // started, or an interrupted wait leaves false.
        if (localProcess.exitValue() != 255)
          bool1 = true;
      }
      catch (InterruptedException localInterruptedException)
      {
      }
    }
    catch (IOException localIOException)
    {
    }
    return bool1;
  }

  public boolean chmod(int paramInt, String paramString)
  {
    boolean bool1 = true;
    // paramInt is printed in decimal, so chmod(644, "/a b") sends chmod 644 '/a b'.
    String[] arrayOfString = { "chmod " + paramInt + " " + quoteForShell(paramString) };
    try
    {
      Process localProcess = Runtime.getRuntime().exec("su");
      DataOutputStream localDataOutputStream = new DataOutputStream(localProcess.getOutputStream());
      DataInputStream localDataInputStream = new DataInputStream(localProcess.getInputStream());
      int i = arrayOfString.length;
      int j = 0;
      while (j < i)
      {
        String str = arrayOfString[j];
        localDataOutputStream.writeBytes(str + "\n");
        localDataOutputStream.flush();
        j++;
      }
      localDataOutputStream.writeBytes("exit\n");
      localDataOutputStream.flush();
      try
      {
        localProcess.waitFor();
        // Exit status 255, an interrupted wait or an IOException all end in false.
        if (localProcess.exitValue() != 255)
          return bool1;
      }
      catch (InterruptedException localInterruptedException)
      {
      }
    }
    catch (IOException localIOException)
    {
    }
    return false;
  }

  // Single-quotes a path so the root shell takes it as one literal argument
  private static String quoteForShell(String paramString)
  {
    // Each embedded quote closes the quoting, adds an escaped quote and reopens it, so it's
    // becomes 'it'\''s'.
    return "'" + String.valueOf(paramString).replace("'", "'\\''") + "'";
  }
}
