/*
 * Base for factories that map an ad partner and a style number to an ad view creator. It keeps the
 * Context that subclasses pass to each creator they build, and offers a check for an x86
 * processor.
 */
package com.dradenix.mjad.common.view.machine;

import android.content.Context;
import android.os.Build;

import com.dradenix.mjad.common.view.creater.AbsAdStyleViewCreater;
import com.dradenix.mjad.enumdata.ThirdAdPartener;
import com.dradenix.tool.log.MJLogger;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 工厂模式，根据样式选择合适数据处理类
 */
public abstract class AbsAdCreaterMachine {
    protected Context context;

    public AbsAdCreaterMachine(Context context) {
        this.context = context;
    }

    /**
     * Each call builds and returns a new creator for the given style.
     */
    public abstract AbsAdStyleViewCreater getViewCreater(ThirdAdPartener thirdAdPartener, int styleType);

    /*
     * 判断是否是X86平台
     */
    protected boolean hasX86CPU() {

        String CPU_ABI = Build.CPU_ABI;

        String CPU_ABI2;
        try {
            // CPU_ABI2 is read by reflection. Any failure returns false at once, without the
            // /proc/cpuinfo fallback.
            CPU_ABI2 = (String) Build.class.getDeclaredField("CPU_ABI2").get(null);
        } catch (Exception e) {
            return false;
        }
        // Both ABI strings are tested for an x86 prefix in either case of the first letter.
        if (CPU_ABI.startsWith("x86") || CPU_ABI.startsWith("X86") || CPU_ABI2.startsWith("x86") || CPU_ABI2.startsWith("X86")) {
            return true;
        } else {
            // Fallback: /proc/cpuinfo is scanned line by line for "x86" or "X86". A read error is
            // logged and returns false, and try-with-resources closes both readers.
            try (FileReader fileReader = new FileReader("/proc/cpuinfo");
                 BufferedReader reader = new BufferedReader(fileReader)) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.contains("x86") || line.contains("X86")) {
                        return true;
                    }
                }
            } catch (Exception e) {
                MJLogger.e("AbsAdCreaterMachine", e);
                return false;
            }
        }
        return false;
    }
}
