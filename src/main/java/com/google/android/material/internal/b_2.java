/*
 * Builds a StaticLayout from text, a paint and a width, using settings held in public fields that
 * callers may change between construction and a(). On API 23 and later it goes through
 * StaticLayout.Builder. On older releases it looks up the hidden thirteen-argument StaticLayout
 * constructor by reflection on the first call, caches it in static fields and reuses it for every
 * later build. Calling a() may rewrite a, d and e, and any reflection failure is rethrown wrapped
 * in StaticLayoutBuilderCompat$StaticLayoutBuilderCompatException.
 */
package com.google.android.material.internal;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import java.lang.reflect.Constructor;

public final class b_2
{
    /**
     * l is 1 from API 23 on and 0 below; the constructor copies it into h, the hyphenation
     * frequency passed to the builder.
     */
    public static final int l = Build.VERSION.SDK_INT >= 23 ? 1 : 0;

    public CharSequence a;
    public final TextPaint b;
    public final int c;
    public Layout.Alignment e;
    /**
     * d is the end index of the laid-out text; it starts at the full length, and a() may shrink it
     * and writes the shrunk value back.
     */
    public int d;
    public boolean i;
    /**
     * The static fields o, n and m form a process-wide cache: m becomes true only after n is
     * resolved and made accessible, so a failed lookup is retried on the next call.
     */
    public static TextDirectionHeuristic o;
    public float g;
    public int h;
    public int f;
    public TextUtils.TruncateAt k;
    public boolean j;
    public static Constructor n;
    public static boolean m;

    /**
     * Defaults give normal alignment, unlimited lines, a spacing multiplier of 1, font padding
     * included and no ellipsizing.
     */
    public b_2(final CharSequence a, final TextPaint b, final int c) {
        this.e = Layout.Alignment.ALIGN_NORMAL;
        this.f = Integer.MAX_VALUE;
        this.g = 1.0f;
        this.h = l != 0 ? 1 : 0;
        this.i = true;
        this.k = null;
        this.d = a.length();
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public final StaticLayout a() throws StaticLayoutBuilderCompat$StaticLayoutBuilderCompatException
    {
        if (this.a == null)
        {
            this.a = "";
        }
        // A negative width is treated as 0.
        int max = Math.max(0, this.c);
        CharSequence text = this.a;
        int maxLines = this.f;
        TextPaint paint = this.b;
        // A single-line layout is ellipsized to the width before layout, so the text passed on may
        // be shorter than a.
        if (maxLines == 1)
        {
            text = TextUtils.ellipsize(text, paint, (float) max, this.k);
        }
        // Clamps the end to the possibly shortened text. For example, 40 characters ellipsized to
        // 12 set d to 12, and d stays 12 on later calls.
        int end = this.d = Math.min(text.length(), this.d);
        if (Build.VERSION.SDK_INT >= 23)
        {
            // A right-to-left single line switches the alignment to ALIGN_OPPOSITE, and the change
            // stays in e.
            if (this.j && this.f == 1)
            {
                this.e = Layout.Alignment.ALIGN_OPPOSITE;
            }
            StaticLayout.Builder obtain = StaticLayout.Builder.obtain(text, 0, end, paint, max);
            obtain.setAlignment(this.e);
            obtain = obtain.setIncludePad(this.i);
            obtain.setTextDirection(this.j ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
            TextUtils.TruncateAt ellipsize = this.k;
            if (ellipsize != null)
            {
                obtain.setEllipsize(ellipsize);
            }
            obtain.setMaxLines(this.f);
            float lineSpacingMultiplier = this.g;
            // Line spacing is only set when the multiplier differs from 1, always with an extra
            // spacing of 0.
            if (lineSpacingMultiplier != 1.0f)
            {
                obtain.setLineSpacing(0.0f, lineSpacingMultiplier);
            }
            // Hyphenation is applied only to multi-line layouts.
            if (this.f > 1)
            {
                obtain.setHyphenationFrequency(this.h);
            }
            return obtain.build();
        }
        // Before API 23 the hidden StaticLayout constructor is resolved once via reflection.
        if (!m)
        {
            try
            {
                // This branch runs only below API 23, so rtl is always 0 and o is always LTR.
                int rtl = this.j && Build.VERSION.SDK_INT >= 23 ? 1 : 0;
                Class<StaticLayout> clazz = StaticLayout.class;
                o = rtl != 0 ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR;
                n = clazz.getDeclaredConstructor(CharSequence.class, Integer.TYPE, Integer.TYPE, TextPaint.class, Integer.TYPE, Layout.Alignment.class, TextDirectionHeuristic.class, Float.TYPE, Float.TYPE, Boolean.TYPE, TextUtils.TruncateAt.class, Integer.TYPE, Integer.TYPE);
                n.setAccessible(true);
                m = true;
            }
            catch (Exception e)
            {
                throw new StaticLayoutBuilderCompat.StaticLayoutBuilderCompatException(e);
            }
        }
        try
        {
            int intValue = 0;
            int intValue2 = end;
            Object instance = n;
            // Arguments in order are the text, start 0, end, paint, width, alignment, direction o,
            // spacing multiplier 1.0, extra spacing 0.0, padding flag, no ellipsize mode,
            // ellipsized width and maximum lines, so g and k do not reach the layout on this path.
            return (StaticLayout) ((Constructor) instance).newInstance(text, intValue, intValue2, paint, max, this.e, o, 1.0f, 0.0f, this.i, null, max, this.f);
        }
        catch (Exception e2)
        {
            throw new StaticLayoutBuilderCompat.StaticLayoutBuilderCompatException(e2);
        }
    }
}
