/*
 * Styles span elements during Html conversion. Each opening tag pushes its start position and
 * style attribute onto a stack; the matching closing tag pops them and applies a colour span, plus
 * an absolute size span if a px font-size is given, over the text produced in between. The colour
 * comes from the style's color property, or else from the default colour of the given
 * ColorStateList. The style attribute is read by reflection from the parser's current element, and
 * because the stack lives in the instance, one handler serves one conversion at a time.
 */
package com.pelroria.tikulibrary.view.textview.span;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Html 的标签处理器: 把 Html 交给它的 span 标签按 style 里的 color / font-size(px) 着色、定字号;
 * 没写颜色的 span 用构造时给的默认文字颜色(TextView 的颜色). 其它标签原样保留文字.
 */
public class CustomTagHandler implements Html.TagHandler {
    /**
     * Anchored to the start or a semicolon so that background-color does not match: in
     * "background-color:red;color:#333" only #333 is captured.
     */
    private static final Pattern COLOR = Pattern.compile("(?:^|;)\\s*color\\s*:\\s*([^;]+)");
    /**
     * Only whole-number px sizes match; 14.5px or 1em leave the size unchanged.
     */
    private static final Pattern FONT_SIZE = Pattern.compile("font-size\\s*:\\s*(\\d+)\\s*px");

    private final ColorStateList defaultColors;
    /** 未闭合 span 的起点与 style, 嵌套时后进先出 */
    private final Deque<Object[]> openSpans = new ArrayDeque<>();

    public CustomTagHandler(Context context, ColorStateList defaultColors) {
        this.defaultColors = defaultColors;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"span".equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            // The current text length is the index of the first character inside the span.
            openSpans.push(new Object[]{output.length(), getAttribute(xmlReader, "style")});
            return;
        }
        // A closing tag with no recorded opening tag is ignored.
        if (openSpans.isEmpty()) {
            return;
        }
        Object[] open = openSpans.pop();
        int start = (Integer) open[0];
        int end = output.length();
        // An empty span such as <span style="color:red"></span> gives start equal to end and gets
        // no styling.
        if (start >= end) {
            return;
        }
        String style = open[1] == null ? "" : open[1].toString();
        Integer color = parseColor(style);
        if (color == null && defaultColors != null) {
            color = defaultColors.getDefaultColor();
        }
        if (color != null) {
            output.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Matcher size = FONT_SIZE.matcher(style);
        if (size.find()) {
            // The second argument makes the size dip, so font-size:16px renders as 16dp scaled by
            // the density.
            output.setSpan(new AbsoluteSizeSpan(Integer.parseInt(size.group(1)), true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static Integer parseColor(String style) {
        Matcher matcher = COLOR.matcher(style);
        if (matcher.find()) {
            try {
                // Color.parseColor accepts #RRGGBB, #AARRGGBB and a fixed set of names; other
                // forms such as rgb(...) throw and count as no colour.
                return Color.parseColor(matcher.group(1).trim());
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Html 的解析器(TagSoup)不把属性交给 TagHandler, 只能从它当前元素上读; 读不到为 null
     */
    private static String getAttribute(XMLReader xmlReader, String name) {
        try {
            // Any reflection failure, for example a parser without these private fields, gives
            // null, which handleTag treats as an empty style.
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            return ((Attributes) attsField.get(element)).getValue(name);
        } catch (Exception e) {
            return null;
        }
    }
}
