// Stand-in server (stubs/server): the almanac of the daily detail page, from stubs/data/daily/almanac.json.
//   ssch.api.weather.example/json/third/daily_detail  (is_calendar, calendar_day = the day in ms, city_id):
//       {source, calendar{day "yyyy-MM-dd", lunar_day e.g. "冬月十七", week_day 1 (Monday) .. 7 (Sunday),
//       suitable, bogey, special_day}} for the day in China's time zone. is_calendar 0 leaves calendar out;
//       a missing or non-positive calendar_day answers rc 400.
// The lunar date comes from the Chinese calendar of ICU (android.icu in the app's process, else
// com.ibm.icu when on the class path; without either it is left empty). 宜 (suitable) and 忌 (bogey) are the
// file's activities turned round by the day's number, so each day has its own and they never overlap;
// special_day joins the file's festivals of the date ("MM-dd") and of the lunar date ("八月十五").
package stubserver;

import java.lang.reflect.Constructor;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DailyDetailEndpoints implements EndpointGroup {

    private static final String SSCH = "ssch.api.weather.example";
    private static final String FILE = "daily/almanac.json";
    private static final ZoneId CHINA = ZoneId.of("Asia/Shanghai");

    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    @Override
    public void register(Routes routes) {
        routes.add(SSCH, "json/third/daily_detail", this::dailyDetail);
    }

    private Reply dailyDetail(StubRequest req) {
        long millis = req.paramLong("calendar_day", 0L);
        if (millis <= 0L) {
            return Reply.rc(400, "calendar_day missing", new LinkedHashMap<>());
        }
        Map<String, Object> almanac = Data.json(FILE);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("source", AreaEndpoints.s(almanac.get("source")));
        if (req.paramLong("is_calendar", 1L) == 1L) {
            out.put("calendar", calendar(Instant.ofEpochMilli(millis).atZone(CHINA).toLocalDate(), almanac));
        }
        return Reply.ok(out);
    }

    static Map<String, Object> calendar(LocalDate date, Map<String, Object> almanac) {
        Map<String, Object> calendar = new LinkedHashMap<>();
        String lunar = lunarMonthAndDay(date);
        calendar.put("day", date.format(DateTimeFormatter.ISO_LOCAL_DATE));
        calendar.put("lunar_day", lunar);
        calendar.put("week_day", date.getDayOfWeek().getValue());

        List<String> activities = new ArrayList<>();
        for (Object o : Data.list(almanac, "activities")) {
            activities.add(AreaEndpoints.s(o));
        }
        int suitableCount = (int) Data.toLong(almanac.get("suitable_count"), 4);
        int bogeyCount = (int) Data.toLong(almanac.get("bogey_count"), 3);
        List<String> suitable = new ArrayList<>();
        List<String> bogey = new ArrayList<>();
        int size = activities.size();
        if (size > 0) {
            int start = (int) Math.floorMod(date.toEpochDay() * 5, (long) size);
            for (int i = 0; i < size && i < suitableCount + bogeyCount; i++) {
                String activity = activities.get((start + i) % size);
                (i < suitableCount ? suitable : bogey).add(activity);
            }
        }
        calendar.put("suitable", String.join(" ", suitable));
        calendar.put("bogey", String.join(" ", bogey));

        List<String> special = new ArrayList<>();
        String festival = AreaEndpoints.s(Data.obj(almanac, "festivals").get(
                String.format("%02d-%02d", date.getMonthValue(), date.getDayOfMonth())));
        if (!festival.isEmpty()) {
            special.add(festival);
        }
        String lunarFestival = lunar.startsWith("闰") ? "" : AreaEndpoints.s(Data.obj(almanac, "lunar_festivals").get(lunar));
        if (!lunarFestival.isEmpty()) {
            special.add(lunarFestival);
        }
        calendar.put("special_day", String.join(" ", special));
        return calendar;
    }

    /** "冬月十七", "闰四月初八"; "" when no Chinese calendar is at hand. */
    static String lunarMonthAndDay(LocalDate date) {
        // noon of the day in this JVM's zone, so that the calendar (which uses that zone) sees the same date
        Date noon = Date.from(date.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant());
        for (String name : new String[]{"android.icu.util.ChineseCalendar", "com.ibm.icu.util.ChineseCalendar"}) {
            try {
                Class<?> type = Class.forName(name);
                Constructor<?> constructor = type.getConstructor(Date.class);
                Object calendar = constructor.newInstance(noon);
                java.lang.reflect.Method get = type.getMethod("get", int.class);
                int month = (Integer) get.invoke(calendar, type.getField("MONTH").getInt(null));
                int day = (Integer) get.invoke(calendar, type.getField("DAY_OF_MONTH").getInt(null));
                int leap = (Integer) get.invoke(calendar, type.getField("IS_LEAP_MONTH").getInt(null));
                return (leap == 1 ? "闰" : "") + MONTH_NAMES[month] + "月" + dayName(day);
            } catch (Throwable ignored) {
                // try the next one
            }
        }
        return "";
    }

    static String dayName(int day) {
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        return DAY_TENS[day / 10] + DIGITS[day % 10 - 1];
    }
}
