/*
 * Samples a received-traffic counter and adds the change to daily and monthly totals kept in
 * app-directory text files. A run reads the saved sample into the service's trafficTag and, only
 * when it differs from the first line of tcpRcvPath, computes a delta, saves the new sample and
 * updates the wifi or mobile files chosen by flag_path.txt. The run ends, in every branch, by
 * posting service.trafficUpdater on the service handler after 5000 ms.
 */
package com.lannorix.fm.services;

import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.util.FileUtils2;

final class NetTrafficStatRunnable implements Runnable {
    final NetTrafficStatService service;

    NetTrafficStatRunnable(NetTrafficStatService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // A null (no saved sample) or an unchanged reading skips all accounting for this run.
        service.trafficTag = FileUtils2.readAppDirFirstLine("backup_last_data.txt");
        if (service.trafficTag != null
                && !service.trafficTag.equals(FileUtils2.readFirstLine(NetTrafficStatService.tcpRcvPath)))
        {
            // This second read, not the one compared above, is what gets accounted and saved.
            String initData = FileUtils2.readFirstLine(NetTrafficStatService.tcpRcvPath);
            long mobile_rate_data = FormatUtils.parseLongOrZero(initData);
            long last_time_data = FormatUtils.parseLongOrZero(service.trafficTag);
            final String currentSample = initData;
            // A reading below the saved one is handled as a counter reset: the baseline becomes
            // "0" and the adjusted reading counts entirely as new traffic. E.g. saved 9000, read
            // 500: trafficTag "0", initData "7500", rate 7500.
            if (mobile_rate_data < last_time_data) {
                service.trafficTag = "0";
                mobile_rate_data = mobile_rate_data + 7000;
                initData = String.valueOf(mobile_rate_data);
            }
            // The unadjusted reading becomes the next baseline, even after a reset.
            FileUtils2.writeTextToFile(currentSample, "backup_last_data.txt");
            String dayTime = FileUtils2.getCurrentDate();// 日期获取
            long rate = 0;
            if ("0".equals(service.trafficTag)) {
                rate = FormatUtils.parseLongOrZero(initData);
            } else {
                rate = FormatUtils.parseLongOrZero(initData)
                        - FormatUtils.parseLongOrZero(service.trafficTag);
            }
            // flag_path.txt chooses the bucket: "1" the wifi files, "0" the mobile files; any
            // other value or null records nothing, though the baseline was already saved.
            NetTrafficStatService.appName = FileUtils2.readAppDirFirstLine("flag_path.txt");
            if (NetTrafficStatService.appName != null) {
                if ("1".equals(NetTrafficStatService.appName)) {
                    // Indexes 0 and 1 are used as the date and the day total, matching the
                    // "date:total" text this code writes back.
                    String[] day_traff = FileUtils2.readSplitFields("wifi_day_traff.txt");
                    if (dayTime.equals(day_traff[0])) {
                        long day_traff_date = FormatUtils.parseLongOrZero(day_traff[1]) + rate;
                        FileUtils2.writeTextToFile(day_traff[0] + ":" + day_traff_date,
                                "wifi_day_traff.txt");
                    } else {// 日期不相同
                        // Same year and month but another day: the stored day total is added to
                        // wifi_months_traff.txt and the new day starts at rate.
                        String[] now = dayTime.split("-");
                        String[] old = day_traff[0].split("-");
                        if (now[0].equals(old[0]) && now[1].equals(old[1])
                                && !now[2].equals(old[2])) {
                            long wifi_day_traff_data =
                                    FormatUtils.parseLongOrZero(FileUtils2
                                            .readAppDirFirstLine("wifi_months_traff.txt"))
                                            + FormatUtils.parseLongOrZero(FileUtils2
                                                    .readSplitFields("wifi_day_traff.txt")[1]);
                            FileUtils2.writeTextToFile(String.valueOf(wifi_day_traff_data),
                                    "wifi_months_traff.txt");
                            FileUtils2.writeTextToFile(dayTime + ":" + rate, "wifi_day_traff.txt");
                        } else {
                            // A change of month or year restarts both totals: the day at rate and
                            // the month at "0".
                            FileUtils2.writeTextToFile(dayTime + ":" + rate, "wifi_day_traff.txt");
                            FileUtils2.writeTextToFile("0", "wifi_months_traff.txt");
                        }
                    }
                }
                // Mirrors the wifi branch, with Mobile_day_traff.txt as the day file and
                // 3G_day_traff.txt as the running month total.
                if ("0".equals(NetTrafficStatService.appName)) {
                    String[] mobile_day_traff = FileUtils2.readSplitFields("Mobile_day_traff.txt");
                    if (dayTime.equals(mobile_day_traff[0])) {
                        long mobile_day_traff_data =
                                rate + FormatUtils.parseLongOrZero(mobile_day_traff[1]);
                        FileUtils2.writeTextToFile(mobile_day_traff[0] + ":" + mobile_day_traff_data,
                                "Mobile_day_traff.txt");
                    } else {
                        String[] now = dayTime.split("-");
                        String[] old = mobile_day_traff[0].split("-");
                        if (now[0].equals(old[0]) && now[1].equals(old[1])
                                && !now[2].equals(old[2])) {
                            long mobile_month_traff_data = FormatUtils.parseLongOrZero(FileUtils2
                                    .readAppDirFirstLine("3G_day_traff.txt"))
                                    + FormatUtils.parseLongOrZero(FileUtils2
                                            .readSplitFields("Mobile_day_traff.txt")[1]);
                            FileUtils2.writeTextToFile(String.valueOf(mobile_month_traff_data),
                                    "3G_day_traff.txt");
                            FileUtils2.writeTextToFile(dayTime + ":" + rate, "Mobile_day_traff.txt");
                        } else {
                            FileUtils2.writeTextToFile(dayTime + ":" + rate, "Mobile_day_traff.txt");
                            FileUtils2.writeTextToFile("0", "3G_day_traff.txt");
                        }
                    }
                }
            }
        }
        service.handler.postDelayed(service.trafficUpdater, 5000);
    }
}
