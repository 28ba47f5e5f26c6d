/*
 * Builds a StaticLayout from text, a paint and a width, using settings held in public fields that
 * callers may change between construction and build(). On API 23 and later it goes through
 * StaticLayout.Builder. On older releases it looks up the hidden thirteen-argument StaticLayout
 * constructor by reflection on the first call, caches it in static fields and reuses it for every
 * later build. Calling build() may rewrite text, end and alignment, and any reflection failure is
 * rethrown wrapped in StaticLayoutBuilderCompat.StaticLayoutBuilderCompatException.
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
     * 1 from API 23 on and 0 below; the constructor copies it into hyphenationFrequency, which is
     * passed to the builder.
     */
    public static final int DEFAULT_HYPHENATION_FREQUENCY = Build.VERSION.SDK_INT >= 23 ? 1 : 0;

    public CharSequence text;
    public final TextPaint paint;
    public final int width;
    public Layout.Alignment alignment;
    /**
     * The end index of the laid-out text; it starts at the full length, and build() may shrink it
     * and writes the shrunk value back.
     */
    public int end;
    public boolean includePad;
    /**
     * The static fields textDirection, constructor and initialized form a process-wide cache:
     * initialized becomes true only after constructor is resolved and made accessible, so a failed
     * lookup is retried on the next call.
     */
    public static TextDirectionHeuristic textDirection;
    public float lineSpacingMultiplier;
    public int hyphenationFrequency;
    public int maxLines;
    public TextUtils.TruncateAt ellipsize;
    public boolean isRtl;
    public static Constructor constructor;
    public static boolean initialized;

    /**
     * Defaults give normal alignment, unlimited lines, a spacing multiplier of 1, font padding
     * included and no ellipsizing.
     */
    public b_2(final CharSequence text, final TextPaint paint, final int width) {
        this.alignment = Layout.Alignment.ALIGN_NORMAL;
        this.maxLines = Integer.MAX_VALUE;
        this.lineSpacingMultiplier = 1.0f;
        this.hyphenationFrequency = DEFAULT_HYPHENATION_FREQUENCY != 0 ? 1 : 0;
        this.includePad = true;
        this.ellipsize = null;
        this.end = text.length();
        this.text = text;
        this.paint = paint;
        this.width = width;
    }

    public final StaticLayout build() throws StaticLayoutBuilderCompat.StaticLayoutBuilderCompatException
    {
        if (this.text == null)
        {
            this.text = "";
        }
        // A negative width is treated as 0.
        int max = Math.max(0, this.width);
        CharSequence text = this.text;
        int maxLines = this.maxLines;
        TextPaint paint = this.paint;
        // A single-line layout is ellipsized to the width before layout, so the text passed on may
        // be shorter than the text field.
        if (maxLines == 1)
        {
            text = TextUtils.ellipsize(text, paint, (float) max, this.ellipsize);
        }
        // Clamps the end to the possibly shortened text. For example, 40 characters ellipsized to
        // 12 set end to 12, and end stays 12 on later calls.
        int end = this.end = Math.min(text.length(), this.end);
        if (Build.VERSION.SDK_INT >= 23)
        {
            // A right-to-left single line switches the alignment to ALIGN_OPPOSITE, and the change
            // stays in alignment.
            if (this.isRtl && this.maxLines == 1)
            {
                this.alignment = Layout.Alignment.ALIGN_OPPOSITE;
            }
            StaticLayout.Builder obtain = StaticLayout.Builder.obtain(text, 0, end, paint, max);
            obtain.setAlignment(this.alignment);
            obtain = obtain.setIncludePad(this.includePad);
            obtain.setTextDirection(this.isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
            TextUtils.TruncateAt ellipsize = this.ellipsize;
            if (ellipsize != null)
            {
                obtain.setEllipsize(ellipsize);
            }
            obtain.setMaxLines(this.maxLines);
            float lineSpacingMultiplier = this.lineSpacingMultiplier;
            // Line spacing is only set when the multiplier differs from 1, always with an extra
            // spacing of 0.
            if (lineSpacingMultiplier != 1.0f)
            {
                obtain.setLineSpacing(0.0f, lineSpacingMultiplier);
            }
            // Hyphenation is applied only to multi-line layouts.
            if (this.maxLines > 1)
            {
                obtain.setHyphenationFrequency(this.hyphenationFrequency);
            }
            return obtain.build();
        }
        // Before API 23 the hidden StaticLayout constructor is resolved once via reflection.
        if (!initialized)
        {
            try
            {
                // This branch runs only below API 23, so rtl is always 0 and textDirection
                // is always LTR.
                int rtl = this.isRtl && Build.VERSION.SDK_INT >= 23 ? 1 : 0;
                Class<StaticLayout> clazz = StaticLayout.class;
                textDirection = rtl != 0 ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR;
                constructor = clazz.getDeclaredConstructor(CharSequence.class, Integer.TYPE, Integer.TYPE, TextPaint.class, Integer.TYPE, Layout.Alignment.class, TextDirectionHeuristic.class, Float.TYPE, Float.TYPE, Boolean.TYPE, TextUtils.TruncateAt.class, Integer.TYPE, Integer.TYPE);
                constructor.setAccessible(true);
                initialized = true;
            }
            catch (Exception e)
            {
                throw new StaticLayoutBuilderCompat.StaticLayoutBuilderCompatException(e);
            }
        }
        try
        {
            // Arguments in order are the text, start 0, end, paint, width, alignment, direction,
            // spacing multiplier 1.0, extra spacing 0.0, padding flag, no ellipsize mode,
            // ellipsized width and maximum lines, so lineSpacingMultiplier and ellipsize
            // do not reach the layout on this path.
            return (StaticLayout) constructor.newInstance(text, 0, end, paint, max, this.alignment, textDirection, 1.0f, 0.0f, this.includePad, null, max, this.maxLines);
        }
        catch (Exception e2)
        {
            throw new StaticLayoutBuilderCompat.StaticLayoutBuilderCompatException(e2);
        }
    }
}
