/*
 * Runs top once and scans its output. For each line it checks processes and rows, paired by index.
 * When a line contains a process's package name, the CPU share is parsed from that line, stored on
 * the ProcessInfo and written into the matching row's name as the label followed by "  CPU: ".
 * Rows past the end of either list stay unchanged.
 */
package com.cydenex.tm.applist.a;

import com.cydenex.tm.applist.AppEntry;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CpuUsageReader {
    public void updateCpuUsage(List processes, ArrayList rows) {  
        try {
            StringBuilder log = new StringBuilder();
            Process process = Runtime.getRuntime().exec("/system/bin/top -n 1");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            DataInputStream osRes = new DataInputStream(process.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(osRes));              
            try {
                String line = "";
                // Sizes are captured once; the loop below stops at the smaller, so each index is
                // valid in both lists.
                int len = processes.size();
                int len2 = rows.size();
                while((line = reader.readLine()) != null ||
                       reader.read() != -1) {                     
                    for (int i=0; i < len && i < len2; ++i) {
                        ProcessInfo info = (ProcessInfo)processes.get(i);
                        if(line.contains(info.packageName)) {
                            // parseCpuUsage returns "" when the package name is only part of the
                            // line and not its last field, so cpuUsage can be reset to empty.
                            info.cpuUsage = parseCpuUsage(line, info.packageName);
                            String s = info.label + "" + "  CPU: " + info.cpuUsage;                            
                            if(rows.size() > i) {
                                ((AppEntry)rows.get(i)).name = s;
                            }                            
                        }
                    }
                }            
            } catch (IOException e) {
            } finally {
                // Also closes the process's streams.
                process.destroy();
            }
        } catch(Exception e) {
            e.printStackTrace();
            e.getMessage();
        }
    }
    
    // Returns the value before the first '%' in a top line whose last field is the package name
    private String parseCpuUsage(String line, String packageName) {
        String cpuUse = "";
        String[] temp = line.split(" ");
        // Splitting on single spaces leaves empty fields between repeated spaces, but the last
        // field is still the package name unless the line ends in a space.
        if (packageName.equalsIgnoreCase(temp[temp.length-1])) {
            // Example: "123 u0 5% S com.foo" splits on '%' into "123 u0 5", whose last space field
            // is "5", giving "5%".
            temp = line.split("%");
            temp = temp[0].split(" ");
            cpuUse = temp[temp.length-1]+"%";
        }
        return cpuUse;
    }
}
