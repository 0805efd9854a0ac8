/*
 * Restricts an editable money field to digits and one decimal point, with at most two fractional
 * digits, no leading zero and a value no greater than Integer.MAX_VALUE. Android calls filter for
 * each edit. Returning an empty string rejects an insertion, returning the replaced slice of dest
 * keeps the old text, and returning the source accepts it.
 */
package com.brirelio.baselib.widget.text;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 金额输入限制
 */
public class CashierInputFilter implements InputFilter {
    /**
     * 只允许数字和小数点
     */
    Pattern mPattern;
    private static final int POINTER_LENGTH = 2;
    private static final String POINTER = ".";
    private static final String ZERO = "0";
    private static final int MAX_VALUE = Integer.MAX_VALUE;

    public CashierInputFilter() {
        mPattern = Pattern.compile("([0-9]|\\.)*");
    }

    /**
     * @param source 新输入的字符串
     * @param start  新输入的字符串起始下标，一般为0
     * @param end    新输入的字符串终点下标，一般为source长度
     * @param dest   输入之前文本框内容
     * @param dstart 原内容起始坐标
     * @param dend   原内容终点坐标
     * @return 输入内容
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();

        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }

        //验证非数字或小数
        Matcher matcher = mPattern.matcher(source);

        if (destText.contains(POINTER)) {
            //已经输入小数点的情况下，只能输入数字
            if (!matcher.matches()) {
                return "";
            }

            // 不能再输入小数点
            if (".".equals(source.toString())) {
                return "";
            }
            // 小数点后不能超过2位
            if (dend - destText.indexOf(POINTER) > POINTER_LENGTH) {
                return dest.subSequence(dstart, dend);
            }

        } else {
            //没有输入小数点的情况下，只能输入小数点 和 数字，0不能开头
            if (!matcher.matches()) {
                return "";
            }
            if (POINTER.equals(source.toString()) && TextUtils.isEmpty(destText)) {
                return "";
            }

            //不能以零开头
            if (!POINTER.equals(source.toString()) && ZERO.equals(destText)) {
                return "";
            }
        }

        //不能超过最大值
        double temp;
        try {
            // The new text is appended to the whole old text whatever the cursor position. Pasting
            // "1.2.3" after "5" gives "51.2.3", which fails to parse, so the insertion is
            // discarded.
            temp = Double.parseDouble(destText + sourceText);
        } catch (NumberFormatException e) {
            return dest.subSequence(dstart, dend);
        }
        if (temp > MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }

        return sourceText;
    }
}
