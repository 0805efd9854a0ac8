/*
 * Handles the date chosen in the birthday picker. It formats the date as year-month-day text,
 * shows it on the fragment's birthday row and sends it to the presenter with the fragment's
 * profile callback.
 */
package app.core;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateSetListener implements ItemListener2 {

    public final EditUserInfoFragment fragment;

    public DateSetListener(EditUserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAdded(ActionCallback2 picker) {

    }

    @Override
    public void onItemChanged(ActionCallback2 picker, int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        // The picker's month is treated as 1-based and Calendar months as 0-based, so a picked
        // month of 3 sets Calendar.MONTH to 2, which is March.
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, day);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); //设置日期格式
        String time = sdf.format(cal.getTime());
        fragment.birthdayBar.setRightText(time);
        fragment.presenter.updateBirthday(time, fragment.getProfileCallback());
    }
}
