/*
 * Supplies six visual themes for a floating menu: th() fills a Th holder with the fonts, texts,
 * colours and sizes of one theme, and the inner drawables and views read that holder to paint
 * sliders, switches, check boxes, dividers and close buttons. PanelBg, fab() and logoBadge() draw
 * the panel background, the floating button bitmap and the logo badge. Each of these branches on a
 * style number, and unknown numbers fall through to the VENOM or default branch. Every size is
 * multiplied by the scale S given at construction, directly or through i(), which is why the
 * drawing classes are inner classes tied to one Skins instance. Views keep their own state (on,
 * pos) and report changes through a Runnable or OnChange callback.
 */
package com.teltavel.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Holds only the scale S, so many Skins objects can exist side by side; anything built from one of
 * them uses that instance's scale.
 */
public final class Skins {

    /**
     * Style ids shared by th(), PanelBg.draw and fab(); each switches on them with VENOM as the
     * fallback, so a value outside 0..5 behaves like VENOM. DividerView uses its own numbering,
     * taken from Th.divStyle.
     */
    public static final int CYBER = 0;
    public static final int NEON = 1;
    public static final int ONI = 2;
    public static final int KAWAII = 3;
    public static final int GOLD = 4;
    public static final int VENOM = 5;

    /**
     * Multiplier from layout units to pixels. i() rounds the product and clamps it to at least one
     * pixel, e.g. S=2.5 turns i(9) into round(22.5)=23. Code that uses S*x directly keeps
     * fractional pixels instead.
     */
    public final float S;

    /**
     * The scale is fixed for the lifetime of this object and of every view or drawable created
     * through it.
     */
    public Skins(float scale) { S = scale; }

    /**
     * Plain mutable bag of theme values with no defaults of its own; th() sets the shared defaults
     * and then the per-theme values, and anything left unset stays 0, null or false. For most
     * colour fields in the code below, 0 means the element is not drawn.
     */
    public static final class Th {
        public Typeface tfLabel, tfTitle, tf;
        /**
         * Display strings for the theme; the placeholder and button texts differ per theme only in
         * case and trailing symbols.
         */
        public String sub, foot, status, statusRight, ph, goText;
        /**
         * The *Ls values are small fractions (0.02 to 0.34), sized like letter-spacing in ems;
         * labelSize and statusSize are plain text sizes.
         */
        public float labelSize, statusSize, statusLs, subLs, titleLs, inLs;

        /**
         * ARGB colours for text and small marks; cX feeds XView, which replaces its alpha with a
         * fixed one.
         */
        public int cTitle, titleGlow, cSub, cLabel, cX, cStatus, cDot;
        public int cFoot, cPh, cInTx, cVip, cErr, capA;
        /**
         * capA is on the 0..255 alpha scale, while lockA and lockCtlA are fractions in 0..1, the
         * range aC() takes.
         */
        public float lockA, lockCtlA;

        /**
         * chipShape takes 0, 1 or 2 in th(), matching the three branches of ShapeBg.path.
         */
        public int[] chipG; public int chipShape; public float chipR;
        public int chipTx;
        public float chipDeg;
        /**
         * Hard-shadow colour and offsets for chips; ShapeBg draws such a shadow only when the
         * colour is non-zero and at least one offset is positive.
         */
        public int chipHard; public float chipHardDx, chipHardDy;

        /**
         * Slider track: trBg fill, trBd border (0 skips it), trTick quarter marks (0 skips them),
         * trFill gradient for the filled part, trH height and trR corner radius in scaled units.
         */
        public int trBg, trBd, trGlow, trTick; public int[] trFill; public float trH, trR;
        /**
         * knobStyle 0 draws a round knob with an edge ring, 1 a square rotated into a diamond, 2 a
         * round knob with a thick ring set inside its edge.
         */
        public int knobCol, knobRing; public float knobD; public int knobStyle;
        public int knobShadow;

        /**
         * Segment colours; segOnG is the gradient of the selected segment and segOnBd and
         * segOnHard its border and hard-shadow colours.
         */
        public int[] segOnG; public int segBg, segBd, segTx, segOnTx, segOnBd;
        public int segOnHard; public float segHardDx, segHardDy, segDeg, segR;
        public int segShape; public float segBdW;

        /**
         * Switch size, corner radius and on-state gradient; swKnobShape 0 draws a round knob and 1
         * a rounded square. CheckView reuses swG, swBd, swKnob, swOffBg and swOffBd.
         */
        public float swW, swH, swR; public int[] swG; public int swBd, swKnob, swKnobShape;
        public float swKnobD; public int swOffBg, swOffBd;

        /**
         * Input box colours and radius; CheckView also reuses inR for its corner radius.
         */
        public int inBg, inBd; public float inR, inBdW;

        /**
         * Main action button: gradient, shape number, radius, optional text shadow, hard shadow
         * and glow; goDeg is a gradient angle in ShapeBg's convention.
         */
        public int[] goG; public int goShape; public float goR; public int goTxSh;
        public int goTx, goHard, goGlow; public float goHardDx, goHardDy, goLs, goDeg;

        /**
         * divStyle selects the DividerView branch with the same number.
         */
        public int divStyle, botDark;

        /**
         * divH is the divider height before scaling; xR < 0 asks XView for fully rounded corners,
         * otherwise xR*S is the corner radius; badgeRot is a rotation in degrees for logoBadge.
         */
        public float divH, badgeR, badgeRot, xR, xStroke;
        /**
         * badgeCircle switches logoBadge from a rounded square to a disc.
         */
        public int[] badgeG; public boolean badgeCircle; public boolean labelUpper;
    }

    /** Replaces the alpha of {@code color} with {@code a} in the range 0..1. */
    public static int aC(int color, float a) {
        // The alpha is truncated, not rounded: a=0.5 gives 127 in the top byte, and a=1 gives 255.
        // The RGB bits of color are kept unchanged.
        return (color & 0x00FFFFFF) | (((int) (a * 255)) << 24);
    }

    /**
     * Drawable for a chip, segment or button face. It draws, in order, an optional offset hard
     * shadow, a blurred glow, the gradient face, clipped highlight and shade lines, and an inset
     * border. setAlpha and setColorFilter are no-ops, so the look is fixed by the fields.
     */
    public final class ShapeBg extends Drawable {
        /**
         * shape chooses the outline in path(); r is the corner radius of shape 0 and also trims
         * the highlight lines for every shape; cut is the slant of shape 1.
         */
        public int shape; public float r; public float cut;
        /**
         * pos may be null, which LinearGradient treats as evenly spaced colours; otherwise it must
         * have the same length as grad.
         */
        public int[] grad; public float[] pos; public float deg;
        /**
         * hard is the shadow colour, drawn the full bounds size and shifted by (hardDx, hardDy).
         */
        public int hard; public float hardDx, hardDy;
        public int border; public float bdW;
        /**
         * Each of these colours is optional; 0 skips that pass in draw().
         */
        public int topHi, botDark, glow;
        public int innerDark;
        /**
         * Only the outline and gradient are set here; the colour extras are assigned afterwards
         * through the public fields.
         */
        public ShapeBg(int shape, float r, float cut, int[] grad, float[] pos, float deg) {
            this.shape=shape; this.r=r; this.cut=cut; this.grad=grad; this.pos=pos; this.deg=deg;
        }
        /**
         * Alpha and colour filters are ignored, so fading this drawable means fading the view that
         * holds it.
         */
        @Override public void setAlpha(int a){} @Override public void setColorFilter(ColorFilter f){}
        @Override public int getOpacity(){ return PixelFormat.TRANSLUCENT; }
        /**
         * Builds a fresh outline for any rectangle; draw() calls it for the face, the shadow
         * rectangle and the inset border rectangle, so all three share one shape.
         */
        public Path path(RectF b){
            Path p=new Path();
            // Shape 0 is a rounded rectangle using r for both radii.
            if (shape==0) { p.addRoundRect(b,r,r,Path.Direction.CW); }
            else if (shape==1) {
                // Shape 1: the top edge starts cut pixels in from the left and the bottom edge
                // ends cut pixels short of the right, giving a parallelogram that leans right.
                p.moveTo(b.left+cut,b.top); p.lineTo(b.right,b.top);
                p.lineTo(b.right-cut,b.bottom); p.lineTo(b.left,b.bottom); p.close();
            } else {
                // Any other shape value: the same parallelogram with a slant of 0.2126 times the
                // height, e.g. 8.5 px for a 40 px tall face, so the angle stays fixed whatever the
                // height.
                float s=b.height()*0.2126f;
                p.moveTo(b.left+s,b.top); p.lineTo(b.right,b.top);
                p.lineTo(b.right-s,b.bottom); p.lineTo(b.left,b.bottom); p.close();
            }
            return p;
        }
        /**
         * Path and paints are rebuilt on every draw; nothing is cached between frames.
         */
        @Override public void draw(Canvas canvas){
            RectF b=new RectF(getBounds());
            Paint p=new Paint(Paint.ANTI_ALIAS_FLAG);
            // Negative offsets are never drawn, and a single positive offset is enough, e.g.
            // hardDx=0 with hardDy=2 still draws a shadow only below the face.
            if (hard!=0 && (hardDx>0 || hardDy>0)) {
                // hard offset shadow, then shrink the face so both fit in the bounds
                RectF hb=new RectF(b.left+hardDx,b.top+hardDy,b.right,b.bottom);
                // With bounds 0..100 by 0..40 and offsets (3,3), the shadow fills 3..100 by 3..40
                // and the face then shrinks to 0..97 by 0..37, so both are 97x37 and the shadow
                // shows on the right and bottom.
                p.setColor(hard); canvas.drawPath(path(hb),p);
                b=new RectF(b.left,b.top,b.right-hardDx,b.bottom-hardDy);
                // Resets the paint to opaque, because a shader is drawn with the paint's alpha;
                // keeping the shadow colour's alpha would fade the gradient face.
                p.setColor(0xFFFFFFFF);
            }
            // Every later pass uses this outline of the possibly shrunken face.
            Path path=path(b);
            // The glow is drawn before the face with a blur radius of 6*S, so only the blur that
            // spreads past the outline stays visible.
            if (glow!=0) {
                Paint gp=new Paint(Paint.ANTI_ALIAS_FLAG);
                gp.setColor(glow);
                gp.setMaskFilter(new BlurMaskFilter(S*6,BlurMaskFilter.Blur.NORMAL));
                canvas.drawPath(path,gp);
            }
            if (grad!=null) {
                // Angle convention: 0 degrees points up, 90 right and 180 down (dx=sin, dy=-cos),
                // so the gradient runs from the colour at pos 0 toward that direction.
                double rad=Math.toRadians(deg);
                float dx=(float)Math.sin(rad), dy=(float)-Math.cos(rad);
                // Half the length of the box projected on the gradient direction, so the gradient
                // spans the box exactly corner to corner. Example 100x40 at 135 degrees:
                // dx=dy=0.707, half=(70.7+28.3)/2=49.5, giving endpoints 35 px left and up and 35
                // px right and down from the centre.
                float half=(Math.abs(dx)*b.width()+Math.abs(dy)*b.height())/2f;
                float cx=b.centerX(), cy=b.centerY();
                p.setShader(new LinearGradient(cx-dx*half,cy-dy*half,cx+dx*half,cy+dy*half,
                    grad,pos,Shader.TileMode.CLAMP));
            }
            // Without a gradient the face takes the plain paint colour: opaque black by default,
            // or white after the shadow branch.
            canvas.drawPath(path,p); p.setShader(null);
            // Top highlight: a line inset by max(1, 0.7S) from the top, with its ends pulled in by
            // 0.7r plus part of cut so it stays off the curved or slanted corners; the clip keeps
            // the stroke inside the outline.
            if (topHi!=0) {
                Paint hp=new Paint(Paint.ANTI_ALIAS_FLAG);
                hp.setStyle(Paint.Style.STROKE);
                hp.setStrokeWidth(Math.max(1.5f,S*1.1f));
                hp.setColor(topHi);
                canvas.save(); canvas.clipPath(path);
                // The int 1 is promoted to float, so the inset is never under one pixel even at a
                // small scale.
                float ty=b.top+Math.max(1,S*0.7f);
                canvas.drawLine(b.left+r*0.7f+cut*0.5f,ty,b.right-r*0.7f-cut*0.2f,ty,hp);
                canvas.restore();
            }
            // Bottom shade line, the mirror of the highlight: inset from the bottom, with ends
            // pulled in by 0.5r and half the cut on the right.
            if (botDark!=0) {
                Paint bp=new Paint(Paint.ANTI_ALIAS_FLAG);
                bp.setStyle(Paint.Style.STROKE);
                bp.setStrokeWidth(Math.max(1.4f,S*1.0f));
                bp.setColor(botDark);
                canvas.save(); canvas.clipPath(path);
                float by=b.bottom-Math.max(1,S*0.7f);
                canvas.drawLine(b.left+r*0.5f,by,b.right-r*0.5f-cut*0.5f,by,bp);
                canvas.restore();
            }
            // Inner line across the full width at S below the top; only the clip keeps it within
            // the shape.
            if (innerDark!=0) {
                Paint ip=new Paint(Paint.ANTI_ALIAS_FLAG);
                ip.setStyle(Paint.Style.STROKE);
                ip.setStrokeWidth(Math.max(1.5f,S*1.2f));
                ip.setColor(innerDark);
                canvas.save(); canvas.clipPath(path);
                // Not clamped like the other insets, so at a scale below 1 the line sits less than
                // a pixel down.
                float iy=b.top+S*1.0f;
                canvas.drawLine(b.left,iy,b.right,iy,ip);
                canvas.restore();
            }
            // Border stroke drawn last, above every other pass, without clipping.
            if (border!=0) {
                Paint bp=new Paint(Paint.ANTI_ALIAS_FLAG);
                bp.setStyle(Paint.Style.STROKE);
                bp.setStrokeWidth(Math.max(1.4f,bdW));
                bp.setColor(border);
                // The outline is rebuilt on a rectangle inset by half of bdW, so a stroke of width
                // bdW lies inside the face instead of half outside it.
                RectF bb=new RectF(b); bb.inset(bdW/2f,bdW/2f);
                canvas.drawPath(path(bb),bp);
            }
        }
    }

    /**
     * Padlock glyph scaled to its bounds: a filled rounded body over the lower 53 percent and a
     * stroked U-shaped shackle above. Unlike ShapeBg it forwards alpha and colour filter to its
     * paint.
     */
    public static final class LockIcon extends Drawable {
        /**
         * A single paint is switched between fill and stroke inside draw(), so each draw sets the
         * style it needs before painting.
         */
        private final Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        public LockIcon(int color) { p.setColor(color); }
        @Override public void draw(Canvas c) {
            // Example bounds 10x12: stroke 1.7, body from T+5.64 down, shackle legs at L+2.85 and
            // L+7.15, arc top at T+0.85.
            Rect b = getBounds(); float w=b.width(), h=b.height();
            float L=b.left, T=b.top;
            // The stroke width is 17 percent of the width but at least one pixel, so a tiny icon
            // keeps a visible shackle.
            float stroke=Math.max(1f,w*0.17f);
            float bodyTop=T+h*0.47f;
            p.setStyle(Paint.Style.FILL);
            RectF body=new RectF(L,bodyTop,L+w,T+h);
            c.drawRoundRect(body,w*0.16f,w*0.16f,p);
            // Shackle legs sit at 20 and 80 percent of the width, pulled in by half a stroke so
            // the stroke's outer edge lands on those lines.
            float sl=L+w*0.2f+stroke/2f, sr=L+w*0.8f-stroke/2f;
            float st=T+stroke/2f;
            Path u=new Path();
            // The legs start half a stroke inside the body so there is no gap where the shackle
            // meets it.
            u.moveTo(sl, bodyTop+stroke/2f);
            // Goes up to the height of the arc's centre, where arcTo picks up.
            u.lineTo(sl, st + (sr-sl)/2f);
            // Starting at 180 degrees and sweeping 180 clockwise draws the upper half of the
            // circle from the left leg to the right leg; forceMoveTo=false joins it to the leg
            // line.
            u.arcTo(new RectF(sl,st,sr,st+(sr-sl)), 180, 180, false);
            u.lineTo(sr, bodyTop+stroke/2f);
            p.setStyle(Paint.Style.STROKE); p.setStrokeWidth(stroke);
            c.drawPath(u, p);
        }
        /**
         * Alpha set here changes the shared paint and stays for later draws.
         */
        @Override public void setAlpha(int a){p.setAlpha(a);}
        @Override public void setColorFilter(ColorFilter f){p.setColorFilter(f);}
        @Override public int getOpacity(){return PixelFormat.TRANSLUCENT;}
    }

    /**
     * Called by SliderView with the new knob position, a fraction already clamped to 0..lockAt.
     */
    public interface OnChange { void onChange(float pos); }

    /**
     * Builds a new Th on every call, so callers may change the result freely. Shared defaults are
     * written first and the switch overrides them per theme; any s other than 0..4 lands on VENOM.
     * Fields that no branch touches stay zero, e.g. titleGlow for KAWAII and GOLD.
     */
    public Th th(int s) {
        Th t = new Th();
        // Gradient angles in ShapeBg's degree convention; KAWAII and GOLD override them with 180,
        // a straight top-to-bottom gradient.
        t.goDeg = 120; t.chipDeg = 135; t.segDeg = 135;
        t.segHardDy = 2f;
        t.inLs = 0.02f;
        t.divH = 1.6f;
        // Default knob shadow colour; ONI and KAWAII replace it.
        t.knobShadow = 1073741824;
        // xR=-1 makes XView draw fully rounded corners; CYBER and ONI later replace it with 2.5.
        t.xStroke = 1f; t.xR = -1f;
        t.cVip = -18872; t.cErr = -38037;
        // The float alphas are in the 0..1 range taken by aC(); capA is on the 0..255 byte scale.
        t.capA = 166; t.lockA = .6f; t.lockCtlA = .45f;
        // Each case writes its fields in any order; only the values present when the method
        // returns count.
        switch (s) {
        case CYBER:
            // The inner assignment sets t.tf to monospace first, and the bold title face is then
            // derived from it.
            t.tfTitle = Typeface.create(t.tf = Typeface.MONOSPACE, Typeface.BOLD);
            t.tfLabel = t.tf;
            t.titleLs = 0.03f; t.subLs = 0.30f;
            t.cTitle = -1836546; t.titleGlow = -1725770770;
            t.cSub = -11097924; t.cLabel = -4199949;
            t.cX = -1541639; t.cStatus = -12656393; t.cDot = -12656393;
            t.cFoot = -8399642; t.cPh = -10641999; t.cInTx = -2623490;
            t.sub = "SYSTEM"; t.status = "ONLINE"; t.statusRight = "V1.0 \u00b7 SECURE";
            t.foot = "\u25b8 TELEGRAM \u00b7 @SAMPLEDEV"; t.ph = "Enter activation KEY"; t.goText = "ACTIVATE";
            t.labelSize = 12.5f; t.statusSize = 11f; t.statusLs = 0.03f;
            // Chip shape 1 is ShapeBg's right-leaning parallelogram; chipR stays 0 for this theme.
            t.chipG = new int[]{-4184365, -7988849}; t.chipShape = 1;
            t.chipTx = -1;
            t.trBg = -16113104; t.trBd = 941806574;
            // Two fill colours; SliderView stretches them across the filled part only.
            t.trFill = new int[]{-14494738, -2537745}; t.trH = 7; t.trR = 2;
            t.trGlow = 1713558510;
            // Knob style 0 is round with its ring on the edge.
            t.knobCol = -1377025; t.knobRing = -1289563154; t.knobD = 15; t.knobStyle = 0;
            t.segBg = -653449162; t.segBd = 1025692654;
            t.segTx = -8075562; t.segOnG = new int[]{-12656393, -16215630};
            // segOnBd=0 means no border around the selected segment in this theme.
            t.segOnTx = -16510438; t.segOnBd = 0; t.segShape = 1; t.segBdW = 1;
            t.swW = 38; t.swH = 21; t.swR = 3;
            // swKnobShape 0 gives a round switch knob.
            t.swG = new int[]{-14494738, -15829872}; t.swBd = -1725770770; t.swKnob = -1; t.swKnobD = 15; t.swKnobShape = 0;
            t.swOffBg = -16113104; t.swOffBd = 1294128110;
            t.inBg = -435743201; t.inBd = 1294128110; t.inR = 3; t.inBdW = 1;
            t.goG = new int[]{-12656393, -14494738, -2537745}; t.goShape = 1;
            t.goTx = -16510438; t.goLs = 0.09f;
            // divStyle 0 selects DividerView's fading-bar branch.
            t.divStyle = 0; t.botDark = 772018714;
            t.trTick = -14722453;
            t.badgeR = 3;
            // Three badge colours get the fixed stops 0, 0.45 and 1 from gradPos() in logoBadge.
            t.badgeG = new int[]{-13988444, -16044743, -15179919}; t.xR = 2.5f;
            break;
        case NEON:
            t.tf = Typeface.SANS_SERIF;
            // The title face is created by family name, while tf uses the built-in sans-serif
            // constant.
            t.tfTitle = Typeface.create("sans-serif", Typeface.BOLD_ITALIC);
            t.tfLabel = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            t.titleLs = 0.06f; t.subLs = 0.32f;
            t.cTitle = -1; t.titleGlow = -2130755958;
            t.cSub = -10178620; t.cLabel = -1186561;
            t.cX = -32834; t.cStatus = -22316; t.cDot = -45152;
            t.cFoot = -3561240; t.cPh = -6651198; t.cInTx = -725505;
            t.sub = "OUTRUN"; t.status = "Running";
            t.foot = "\u25b8 TELEGRAM \u00b7 @SAMPLEDEV"; t.ph = "Enter activation KEY"; t.goText = "ACTIVATE";
            t.labelSize = 12.5f; t.statusSize = 11f; t.statusLs = 0.04f;
            // Chip shape 0 with chipR 8 is a rounded rectangle.
            t.chipG = new int[]{-6938496, -11787898}; t.chipShape = 0; t.chipR = 8;
            t.chipTx = -1;
            t.trBg = -14413256; t.trBd = -11389830;
            // Three fill colours are spread evenly, since SliderView passes null positions.
            t.trFill = new int[]{-11147521, -900721, -1023697}; t.trH = 7; t.trR = 4;
            t.trGlow = 1728003722;
            t.knobCol = -1; t.knobRing = -856538737; t.knobD = 15; t.knobStyle = 0;
            t.segBg = -14872781; t.segBd = -12179094;
            t.segTx = -4676900; t.segOnG = new int[]{-900721, -1023697};
            // segR is set only for rounded themes; the parallelogram themes leave it 0.
            t.segOnTx = -1; t.segOnBd = 0; t.segR = 8; t.segShape = 0; t.segBdW = 1;
            t.swW = 38; t.swH = 21; t.swR = 11;
            t.swG = new int[]{-900721, -1023697}; t.swBd = 0; t.swKnob = -1; t.swKnobD = 16; t.swKnobShape = 0;
            t.swOffBg = -14413256; t.swOffBd = -11389830;
            t.inBg = -15989481; t.inBd = -11850384; t.inR = 8; t.inBdW = 1;
            t.goG = new int[]{-900721, -1757320, -1023697}; t.goShape = 0; t.goR = 8;
            t.goTx = -1; t.goLs = 0.12f;
            t.goTxSh = 1714424352;
            t.divStyle = 1; t.botDark = 858000179;
            // divH 5 overrides the 1.6 default, so dividerH gives i(5), e.g. 10 px at S=2.
            t.divH = 5; t.xStroke = 1.3f; t.badgeR = 8;
            t.badgeG = new int[]{-900721, -1023697};
            break;
        case ONI:
            t.tf = Typeface.SANS_SERIF;
            t.tfTitle = Typeface.create("sans-serif", Typeface.BOLD_ITALIC);
            t.tfLabel = Typeface.create("sans-serif", Typeface.BOLD);
            t.titleLs = 0.06f; t.subLs = 0.34f;
            t.cTitle = -659480; t.titleGlow = 1946103372;
            t.cSub = -4944234; t.cLabel = -989468;
            t.cX = -53684; t.cStatus = -24660; t.cDot = -50345;
            t.cFoot = -29797; t.cPh = -6390653; t.cInTx = -659480;
            t.sub = "STRIKE"; t.status = "RUNNING";
            t.foot = "\u25b8 TELEGRAM \u00b7 @SAMPLEDEV"; t.ph = "ENTER ACTIVATION KEY"; t.goText = "ACTIVATE";
            // labelUpper is set only in this theme.
            t.labelUpper = true;
            t.labelSize = 11f; t.statusSize = 10.5f; t.statusLs = 0.1f;
            // Chip shape 2 is the parallelogram with a slant of 0.2126 times the height.
            t.chipG = new int[]{-330260, -1450544}; t.chipShape = 2; t.chipR = 2;
            // Only the vertical offset is set here; chipHardDx follows further down, and both are
            // in place before the method returns.
            t.chipTx = -15333107; t.chipHard = -423358930; t.chipHardDy = 2;
            t.trBg = -14413032; t.trBd = -11721427;
            t.trFill = new int[]{-3928530, -53684, -42386}; t.trH = 7; t.trR = 2;
            t.trGlow = 1727999564;
            // Knob style 1 is the rotated-square knob; edge() reserves 0.71 of its size on each
            // side because the diamond's half diagonal is about 0.707 times its side.
            t.knobCol = -659480; t.knobRing = -855691700; t.knobD = 12; t.knobStyle = 1;
            t.segBg = -14609384; t.segBd = -11721427;
            t.segTx = -5207405; t.segOnG = new int[]{-330260, -1187116};
            t.segOnTx = -15333107; t.segOnBd = -53684; t.segOnHard = -423358930; t.segR = 2;
            t.segShape = 2; t.segBdW = 1;
            t.swW = 38; t.swH = 21; t.swR = 3;
            t.swG = new int[]{-3928530, -45980}; t.swBd = -12968926;
            // swKnobShape 1 makes SwitchView draw a rounded-square knob and return before the
            // round-knob code.
            t.swKnob = -659480; t.swKnobD = 13; t.swKnobShape = 1;
            t.swOffBg = -14019044; t.swOffBd = -9817024;
            t.inBg = -15331308; t.inBd = -11721427; t.inR = 2; t.inBdW = 1;
            t.goG = new int[]{-46496, -1563841, -5239768};
            t.goShape = 2; t.goR = 2;
            t.goTx = -1; t.goHard = -9565666; t.goHardDy = 3; t.goLs = 0.12f;
            // divStyle 2 selects DividerView's arrow branch.
            t.divStyle = 2; t.botDark = 0;
            // Completes the diagonal hard shadows: button (3,3), chip (2,2) and segment (2,2), the
            // segment's vertical 2 coming from the shared default.
            t.goHardDx = 3; t.chipHardDx = 2; t.segHardDx = 2; t.inLs = 0.08f;
            t.divH = 8;
            t.knobShadow = 1493172224;
            // ONI is the only theme with a non-zero badge rotation, so only it makes logoBadge
            // rotate its drawing.
            t.badgeR = 4; t.badgeRot = -4;
            t.badgeG = new int[]{-50345, -3928530};
            t.xR = 2.5f; break;
        case KAWAII:
            // KAWAII sets no title glow, so titleGlow stays 0.
            t.tf = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            t.tfTitle = Typeface.create("sans-serif", Typeface.BOLD);
            t.tfLabel = t.tf;
            t.titleLs = 0.02f; t.subLs = 0.26f;
            t.cTitle = -9811368; t.cSub = -6137228; t.cLabel = -8759194;
            t.cX = -6144670; t.cStatus = -4048276; t.cDot = -15756184;
            t.cFoot = -6137228; t.cPh = -5080432; t.cInTx = -8759194;
            t.sub = "HAPPY"; t.status = "Running \u2661";
            t.foot = "\u273f TELEGRAM \u00b7 @SAMPLEDEV"; t.ph = "Enter activation KEY \u266a"; t.goText = "ACTIVATE \u2665";
            t.labelSize = 12.5f; t.statusSize = 11f; t.statusLs = 0.03f;
            t.chipG = new int[]{-10525, -15659}; t.chipShape = 0; t.chipR = 20;
            t.chipTx = -6604190; t.chipHard = -743744; t.chipHardDy = 2;
            // trBd and trGlow of 0 leave the track without a border or glow.
            t.trBg = -7188; t.trBd = 0; t.trFill = new int[]{-15402, -1017953};
            t.trH = 10; t.trR = 6; t.trGlow = 0;
            t.knobCol = -1; t.knobRing = -1017953;
            // Knob style 2 draws a thick ring inside the knob edge and a deeper shadow offset.
            t.knobD = 18; t.knobStyle = 2;
            t.segBg = -3851; t.segBd = -407850;
            t.segTx = -6398858; t.segOnG = new int[]{-6559024, -8856647};
            t.segOnTx = -15049146;
            t.segOnBd = -11155562;
            t.segOnHard = -11155562;
            // Thicker borders and rounder segments than the other themes.
            t.segR = 14; t.segShape = 0; t.segBdW = 2;
            t.swW = 42; t.swH = 24; t.swR = 13;
            t.swG = new int[]{-9513295, -13193600};
            t.swBd = 0; t.swKnob = -1;
            t.swKnobD = 18; t.swKnobShape = 0;
            t.swOffBg = -7958; t.swOffBd = -673588;
            t.inBg = -2310; t.inBd = -407850; t.inR = 15; t.inBdW = 2;
            t.goG = new int[]{-1017953, -2536832};
            t.goShape = 0; t.goR = 17; t.goTx = -1;
            t.goHard = -4703893; t.goHardDy = 4; t.goLs = 0.09f;
            t.goTxSh = 1721970780;
            t.divStyle = 3;
            // All gradients in this theme run straight from top to bottom.
            t.goDeg = 180; t.chipDeg = 180; t.segDeg = 180;
            t.segHardDy = 3;
            t.divH = 6;
            t.knobShadow = -1931916672;
            t.badgeR = 11;
            t.badgeG = new int[]{-17970, -1017953};
            t.xStroke = 2;
            // These lines replace the shared cVip, cErr, capA and lockA defaults set before the
            // switch.
            t.cVip = -6663152;
            t.cErr = -2737334;
            t.capA = 224; t.lockA = .7f;
            break;
        case GOLD:
            t.tf = Typeface.SERIF;
            t.tfTitle = Typeface.create(t.tf, Typeface.BOLD);
            t.tfLabel = t.tf;
            t.titleLs = 0.09f; t.subLs = 0.26f;
            t.cTitle = -662347; t.cSub = -5598361; t.cLabel = -1120817;
            t.cX = -3562933; t.cStatus = -1587085; t.cDot = -1587085;
            t.cFoot = -4679074; t.cPh = -6913447; t.cInTx = -990268;
            t.sub = "PRESTIGE"; t.status = "RUNNING";
            t.foot = "\u2605 TELEGRAM \u00b7 @SAMPLEDEV"; t.ph = "Enter activation KEY"; t.goText = "ACTIVATE";
            t.labelSize = 12.5f; t.statusSize = 10.5f; t.statusLs = 0.08f;
            t.chipG = new int[]{-1650798, -3298720, -5338555}; t.chipShape = 0; t.chipR = 2;
            t.chipTx = -15068666;
            t.trBg = -14804465; t.trBd = -10597338;
            t.trFill = new int[]{-8758750, -4616386, -1587085}; t.trH = 7; t.trR = 4;
            t.trGlow = 0;
            t.knobCol = -463150; t.knobRing = -8758750; t.knobD = 15; t.knobStyle = 0;
            t.segBg = -15330549; t.segBd = -10597338;
            t.segTx = -5005972; t.segOnG = new int[]{-991320, -2310798, -3891112};
            t.segOnTx = -15068666; t.segOnBd = -1587085; t.segR = 2; t.segShape = 0; t.segBdW = 1;
            t.swW = 38; t.swH = 21; t.swR = 11;
            t.swG = new int[]{-3562933, -1587085, -728411}; t.swBd = -7378134; t.swKnob = -10138588; t.swKnobD = 16; t.swKnobShape = 0;
            t.swOffBg = -14738671; t.swOffBd = -10597338;
            t.inBg = -15659512; t.inBd = -10597338; t.inR = 2; t.inBdW = 1;
            t.goG = new int[]{-728411, -1587085, -4616386, -2508444}; t.goShape = 0; t.goR = 2;
            t.goTx = -15068666; t.goLs = 0.14f;
            // divStyle 4 is also DividerView's default branch.
            t.divStyle = 4; t.botDark = 1073741824;
            t.chipDeg = 180; t.segDeg = 180; t.divH = 9; t.badgeR = 4;
            t.badgeG = new int[]{-728411, -1587085, -4616386, -2508444};
            t.cVip = -1587085;
            break;
        // default shares this case, so any unknown style number builds the VENOM theme.
        case VENOM: default:
            t.tf = Typeface.SANS_SERIF;
            t.tfTitle = Typeface.create("sans-serif-condensed", Typeface.BOLD);
            t.tfLabel = t.tf;
            t.titleLs = 0.06f; t.subLs = 0.3f;
            t.cTitle = -1376292; t.titleGlow = 1300692787;
            t.cSub = -6965133; t.cLabel = -2231608;
            t.cX = -6299552; t.cStatus = -4001650; t.cDot = -7930061;
            t.cFoot = -5715570; t.cPh = -9532326; t.cInTx = -1376292;
            t.sub = "BIOHAZARD"; t.status = "Running";
            t.foot = "\u26a0 TELEGRAM \u00b7 @SAMPLEDEV"; t.ph = "Enter activation KEY"; t.goText = "ACTIVATE";
            t.labelSize = 12.5f; t.statusSize = 11f; t.statusLs = 0.03f;
            t.chipG = new int[]{-13746148, -15063791};
            t.chipShape = 0; t.chipR = 4; t.chipTx = -3148376;
            t.chipHard = -12603873; t.chipHardDy = 2; t.chipDeg = 180;
            t.trBg = -15525364; t.trBd = -13416673;
            t.trFill = new int[]{-11741653, -7930061, -3735686};
            t.trH = 7; t.trR = 4; t.trGlow = 1720123187;
            t.knobCol = -983072; t.knobRing = -867379669;
            t.knobD = 15; t.knobStyle = 0;
            t.segBg = -15393522; t.segBd = -13416673;
            t.segTx = -7491986; t.segOnG = new int[]{-4915354, -11741653};
            t.segOnTx = -16049659; t.segOnBd = 0; t.segR = 4; t.segShape = 0; t.segBdW = 1;
            t.swW = 38; t.swH = 21; t.swR = 11;
            t.swG = new int[]{-11747550, -14452206}; t.swBd = -14927346; t.swKnob = -983072;
            t.swKnobD = 16; t.swKnobShape = 0;
            t.swOffBg = -15393522; t.swOffBd = -12955610;
            t.inBg = -15854583; t.inBd = -13416673; t.inR = 4; t.inBdW = 1;
            t.goG = new int[]{-4915354, -7930061, -11741653};
            t.goShape = 0; t.goR = 4; t.goTx = -16049659; t.goLs = 0.1f;
            t.divStyle = 5; t.botDark = 1074469381;
            // Only CYBER and VENOM set trTick, so only they show quarter ticks on the slider
            // track.
            t.divH = 7; t.trTick = -12562128;
            // With badgeCircle set, logoBadge ignores badgeR and uses half the width as the
            // radius.
            t.badgeCircle = true;
            t.badgeG = new int[]{-11634134, -14996976};
            break;
        }
        return t;
    }

    /**
     * Returns fixed stop positions for 3- and 4-colour gradients; null input and any other length
     * return null, which LinearGradient treats as even spacing.
     */
    public static float[] gradPos(int[] grad) {
        if (grad==null) return null;
        // Four colours: 0, 0.38, 0.74 and 1, so the middle colours get a wider band than even
        // spacing (0.33 and 0.67) would give.
        if (grad.length==4) return new float[]{0f,0.38f,0.74f,1f};
        if (grad.length==3) return new float[]{0f,0.45f,1f};
        // Two colours need no stops; five or more also get null and are spread evenly.
        return null;
    }

    /**
     * Draws the whole panel background for one theme in an area inset by i(9) from the bounds,
     * which leaves room for shadows and glows that spread outward. setAlpha stores a value used in
     * draw(), and colour filters are ignored.
     */
    public final class PanelBg extends Drawable {
        /**
         * alpha starts fully opaque; style is fixed at construction.
         */
        final int style; int alpha = 255;
        public PanelBg(int style){ this.style=style; }
        /**
         * Invalidates only on a real change, so repeated fades to the same value do not trigger
         * redraws.
         */
        @Override public void setAlpha(int a){ if (a!=alpha) { alpha=a; invalidateSelf(); } }
        @Override public void setColorFilter(ColorFilter f){}
        @Override public int getOpacity(){ return PixelFormat.TRANSLUCENT; }
        /**
         * Blurred copy of the path moved down by down; save and restore keep the translation from
         * affecting later drawing.
         */
        public void shadow(Canvas c, Path path, float down, float blur, int color) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(color);
            p.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
            c.save(); c.translate(0, down); c.drawPath(path, p); c.restore();
        }

        @Override public void draw(Canvas canvas) {
            // Below full alpha, everything is drawn into one offscreen layer that is blended once,
            // so overlapping shadows and fills fade as a single image. At 255 a plain save avoids
            // that cost. restoreToCount(n) closes either form.
            int n = alpha<255 ? canvas.saveLayerAlpha(null, alpha) : canvas.save();
            RectF b = new RectF(getBounds());
            // The inset margin holds the effects, e.g. at S=2 a 400x300 bound paints the panel in
            // 18..382 by 18..282, leaving 18 px for the cyber shadow drawn 16 px down with a 20 px
            // blur.
            b.inset(i(9), i(9));
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Dispatches on the shared style ids; every method gets the same inset rectangle and
            // the same paint.
            switch (style) {
            case CYBER: cyber(canvas, b, p); break;
            case NEON: neon(canvas, b, p); break;
            case ONI: oni(canvas, b, p); break;
            case KAWAII: kawaii(canvas, b, p); break;
            case GOLD: gold(canvas, b, p); break;
            default: venom(canvas, b, p); break;
            }
            canvas.restoreToCount(n);
        }

        /**
         * Octagonal panel with corners cut by 14S. Order: drop shadow, blurred rim glow, diagonal
         * gradient rim, inner octagon fill, then inside a clip a top glow, scanlines and an inner
         * outline, and finally corner brackets outside the clip.
         */
        public void cyber(Canvas canvas, RectF b, Paint p) {
            Path oct = octPath(b, S*14);
            shadow(canvas, oct, S*8, S*10, -1291845632);
            Paint gp = new Paint(Paint.ANTI_ALIAS_FLAG);
            gp.setColor(1025692654);
            gp.setMaskFilter(new BlurMaskFilter(S*7, BlurMaskFilter.Blur.NORMAL));
            canvas.drawPath(oct, gp);
            // 160 degrees in ShapeBg's convention gives dx of about 0.34 and dy of about 0.94: a
            // mostly top-to-bottom gradient leaning right.
            double rad=Math.toRadians(160); float dx=(float)Math.sin(rad), dy=(float)-Math.cos(rad);
            float half=(Math.abs(dx)*b.width()+Math.abs(dy)*b.height())/2f;
            p.setShader(new LinearGradient(b.centerX()-dx*half,b.centerY()-dy*half,b.centerX()+dx*half,b.centerY()+dy*half,
                new int[]{-1725770770, 1725515503, -1943874578}, new float[]{0f,.46f,1f}, Shader.TileMode.CLAMP));
            canvas.drawPath(oct, p); p.setShader(null);
            // The inner fill covers all but a 1.4S ring of the gradient just drawn, which stays
            // visible as the rim.
            RectF hb = new RectF(b); hb.inset(S*1.4f, S*1.4f);
            // A cut of 13S keeps the inner diagonals near parallel to the outer ones; an exact
            // parallel inset would need 14S minus 1.4S times 0.414, about 13.4S.
            Path hp = octPath(hb, S*13);
            // Vertical two-colour fill, null positions, from the inner top to the inner bottom.
            p.setShader(new LinearGradient(0,hb.top,0,hb.bottom, new int[]{-150333918, -100332523}, null, Shader.TileMode.CLAMP));
            canvas.drawPath(hp, p); p.setShader(null);
            // The clip keeps the glow, scanlines and inner outline inside the inner octagon.
            canvas.save(); canvas.clipPath(hp);
            // The glow is centred on the top edge, so only its lower half falls inside the clip,
            // fading out at 95 percent of its radii.
            radialE(canvas, hb.centerX(), hb.top, hb.width()*0.62f, hb.height()*0.4f, 388158446, 0.95f);
            Paint sp = new Paint();
            sp.setColor(119722990);
            sp.setStrokeWidth(S*1.1f);
            // Horizontal scanlines every 4S, drawn without anti-aliasing; at S=2 a 300 px tall
            // inner area gets about 38 lines.
            for (float y=hb.top; y<hb.bottom; y+=S*4) canvas.drawLine(hb.left,y,hb.right,y,sp);
            // Third octagon at 6S inset with an 11S cut, stroked as a thin inner frame.
            RectF hb2 = new RectF(b); hb2.inset(S*6, S*6);
            Paint hp2 = new Paint(Paint.ANTI_ALIAS_FLAG);
            hp2.setStyle(Paint.Style.STROKE); hp2.setStrokeWidth(S*1); hp2.setColor(857920494);
            canvas.drawPath(octPath(hb2, S*11), hp2);
            // The clip is removed before the brackets so they can sit across the inner edge.
            canvas.restore();
            Paint cp = new Paint(Paint.ANTI_ALIAS_FLAG);
            cp.setStyle(Paint.Style.STROKE); cp.setStrokeWidth(S*1.5f); cp.setStrokeCap(Paint.Cap.SQUARE);
            cp.setColor(-652028946);
            // Brackets sit 8S in from each corner with 12S arms; the sign pairs point both arms
            // inward, e.g. (1,1) at top-left draws right and down.
            float m = S*8, L = S*12;
            bracket(canvas, b.left+m,  b.top+m,   L, 1,  1, cp);
            bracket(canvas, b.right-m, b.top+m,   L, -1, 1, cp);
            bracket(canvas, b.left+m,  b.bottom-m, L, 1,  -1, cp);
            bracket(canvas, b.right-m, b.bottom-m, L, -1, -1, cp);
        }

        /**
         * Rounded panel with radius 12S: two shadows (a coloured glow and a darker drop), a
         * blurred edge glow, a vertical fill, then clipped glows, scanlines and a perspective grid
         * toward the bottom, and finally inner and outer edge strokes.
         */
        public void neon(Canvas canvas, RectF b, Paint p) {
            float r = S*12;
            Path rr = new Path();
            rr.addRoundRect(b, r, r, Path.Direction.CW);
            // The first shadow sits 4S down with a wide blur, the second 10S down with a tighter
            // one; both are drawn before the fill so the fill covers their centres.
            shadow(canvas, rr, S*4, S*16, 1090469514);
            shadow(canvas, rr, S*10, S*13, -1728053248);
            Paint gl = new Paint(Paint.ANTI_ALIAS_FLAG);
            // A 4S stroke blurred by 4S, drawn along the edge before the fill covers its inner
            // half.
            gl.setStyle(Paint.Style.STROKE); gl.setStrokeWidth(S*4); gl.setColor(1509899914);
            gl.setMaskFilter(new BlurMaskFilter(S*4, BlurMaskFilter.Blur.NORMAL));
            canvas.drawRoundRect(b, r, r, gl);
            p.setShader(new LinearGradient(0,b.top,0,b.bottom, new int[]{-15267288, -15858151}, null, Shader.TileMode.CLAMP));
            canvas.drawPath(rr, p); p.setShader(null);
            // Everything until the restore is clipped to the rounded outline.
            canvas.save(); canvas.clipPath(rr);
            radialE(canvas, b.centerX(), b.top, b.width()*0.6f, b.height()*0.26f, 536821386, 1f);
            radialE(canvas, b.right, b.bottom, b.width()*0.5f, b.height()*0.28f, 341174015, 1f);
            Paint sp = new Paint(); sp.setColor(150994943);
            sp.setStrokeWidth(S*1);
            // Scanlines start 3S below the top and repeat every 3.5S.
            for (float y = b.top + S*3; y < b.bottom; y += S*3.5f)
                canvas.drawLine(b.left, y, b.right, y, sp);
            // The horizon sits 24S above the bottom; the grid occupies the strip between it and
            // the bottom edge.
            float horizon = b.bottom - S*24;
            radialE(canvas, b.centerX(), horizon, b.width()*0.4f, S*14, 536836669, 1f);
            Paint gp = new Paint(Paint.ANTI_ALIAS_FLAG);
            gp.setStrokeWidth(Math.max(1,S*0.7f));
            // The shader runs from the horizon to the bottom edge, so grid lines change colour
            // with depth.
            gp.setShader(new LinearGradient(0,horizon,0,b.bottom, 16727690, 956251786, Shader.TileMode.CLAMP));
            // perspective floor grid below the horizon
            for (int i=1;i<=4;i++){ float y=horizon+(b.bottom-horizon)*i*i/16f;
                canvas.drawLine(b.left,y,b.right,y,gp); }
            // Thirteen rays: each starts 6S times i from the centre on the horizon and ends w
            // times i/5 from the centre at the bottom. With w=300 and S=2, i=1 runs from cx+12 to
            // cx+60; the outer rays end beyond the panel and the clip trims them.
            for (int i=-6;i<=6;i++){ float x=b.centerX()+i*6*S;
                canvas.drawLine(x, horizon, b.centerX()+b.width()*i/5f, b.bottom, gp); }
            // Ends the clip opened for the glows and grid.
            canvas.restore();
            Paint ip = new Paint(Paint.ANTI_ALIAS_FLAG);
            ip.setStyle(Paint.Style.STROKE); ip.setStrokeWidth(S*1); ip.setColor(-2141853953);
            // The inner edge stroke is inset 3.5S with its radius reduced by only 3S.
            RectF ib = new RectF(b); ib.inset(S*3.5f, S*3.5f);
            canvas.drawRoundRect(ib, r-S*3, r-S*3, ip);
            Paint ep = new Paint(Paint.ANTI_ALIAS_FLAG);
            ep.setStyle(Paint.Style.STROKE); ep.setStrokeWidth(S*1.5f); ep.setColor(-218153334);
            // The outer edge stroke is drawn last on the exact panel outline.
            canvas.drawRoundRect(b, r, r, ep);
        }

        /**
         * Panel whose top-left corner is cut diagonally by 22S while the other corners are rounded
         * by 10S. Inside the clip it adds a halftone dot patch at the top-right, a glow at the
         * bottom-left, two slanted bars, a rotated emblem and a top highlight; outside it come the
         * outline and a line along the cut.
         */
        public void oni(Canvas canvas, RectF b, Paint p) {
            float r = S*10, cut = S*22;
            // The same outline is used for the shadow, the fill, the clip and the final stroke.
            Path outerPath = cutTL(b, r, cut);
            shadow(canvas, outerPath, S*6, S*11, -956301312);
            p.setShader(new LinearGradient(0,b.top,0,b.bottom, new int[]{-15134186, -15922676}, null, Shader.TileMode.CLAMP));
            canvas.drawPath(outerPath, p); p.setShader(null);
            canvas.save(); canvas.clipPath(outerPath);
            // The dot patch covers the area 120S left of the right edge and 92S below the top.
            float gx = b.right - S*120, gy = b.top + S*92;
            Paint dp = new Paint(Paint.ANTI_ALIAS_FLAG);
            dp.setColor(352321535);
            // halftone dots fading out from the top-right corner
            for (float y = b.top+S*4; y < gy; y += S*7) {
                // Row parity comes from the absolute y, so odd rows shift right by 3.5S and form a
                // staggered grid; which rows shift depends on where the panel sits.
                int row = (int)(y/(S*7)) % 2;
                // Dots stop 3S before the right edge and step 7S along each row.
                for (float x = gx + row*3.5f*S; x < b.right-S*3; x += S*7) {
                    // d is 1 minus the elliptical distance from the top-right corner, scaled so
                    // the patch edge is 0. A dot at the corner gets about 1.7S; one halfway out on
                    // both axes has d = 1 - 0.707 = 0.29, so about 0.5S. Dots with d <= 0 are
                    // skipped.
                    float d = 1f - (float)Math.hypot((x-b.right)/(S*120), (y-b.top)/(S*92));
                    if (d>0) canvas.drawCircle(x,y,S*1.7f*d,dp);
                }
            }
            // Glow centred on the bottom-left corner; only the quarter inside the panel shows.
            radialE(canvas, b.left, b.bottom, b.width()*0.55f, b.height()*0.3f, 452931148, 0.9f);
            p.setColor(318713420);
            // Two bars 3S wide at 28 and 48 percent of the width, each rotated -32 degrees about
            // its mid-height point.
            for (int i=0;i<2;i++) {
                float x = b.left + b.width()*(0.28f+i*0.2f);
                canvas.save(); canvas.rotate(-32, x, b.top+b.height()*0.5f);
                // The bars extend a full panel height above and below so their rotated ends still
                // cross the panel; the clip trims them.
                canvas.drawRect(x-S*1.5f, b.top-b.height(), x+S*1.5f, b.bottom+b.height(), p);
                canvas.restore();
            }
            {
                // Emblem: a 14S square centred 22S from the bottom-right corner, rotated 8
                // degrees, filled, stroked and holding one centred glyph.
                float ex = b.right - S*22, ey = b.bottom - S*22, es = S*7;
                RectF eb = new RectF(ex-es, ey-es, ex+es, ey+es);
                Paint ebg = new Paint(Paint.ANTI_ALIAS_FLAG);
                // The rotation is about the emblem centre, so the box and the glyph turn together
                // and stay centred.
                canvas.save(); canvas.rotate(8, ex, ey);
                ebg.setColor(650382894);
                canvas.drawRect(eb, ebg);
                ebg.setStyle(Paint.Style.STROKE); ebg.setStrokeWidth(S*1.4f);
                ebg.setColor(-1497100754);
                canvas.drawRect(eb, ebg);
                ebg.setStyle(Paint.Style.FILL); ebg.setColor(-1278996946);
                ebg.setTypeface(Typeface.DEFAULT_BOLD); ebg.setTextSize(S*9);
                ebg.setTextAlign(Paint.Align.CENTER);
                // Centres the glyph vertically: ascent is negative, so with ascent -8.4 and
                // descent 2.2 the baseline lands 3.1 px below ey and the glyph box straddles ey.
                canvas.drawText("\u9b3c", ex, ey-(ebg.descent()+ebg.ascent())/2f, ebg);
                canvas.restore();
            }
            Paint cp = new Paint();
            cp.setColor(452984831);
            // A 1S thin strip from the end of the cut to just before the top-right curve.
            canvas.drawRect(b.left+cut, b.top+S*1, b.right-r, b.top+S*2, cp);
            // The clip ends before the outline so the stroke is drawn at full width instead of
            // half-hidden.
            canvas.restore();
            Paint op = new Paint(Paint.ANTI_ALIAS_FLAG);
            op.setStyle(Paint.Style.STROKE); op.setStrokeWidth(S*1.5f); op.setColor(-1564610);
            canvas.drawPath(outerPath, op);
            op.setStrokeWidth(S*1); op.setColor(872415231);
            // Both endpoints lie on x + y = left + top + cut + 0.5S, so the line runs parallel to
            // the cut edge about 0.35S inside it.
            canvas.drawLine(b.left+S*2.5f, b.top+cut-S*2,
                            b.left+cut-2*S, b.top+S*2.5f, op);
        }

        /**
         * Rounded panel with radius 28S and no shadow() call: the body is shortened by 6.5S and a
         * solid copy drawn 6.5S lower shows as a raised base under it, above a blurred glow
         * shifted 8S down. Inside the body clip come a dot grid and a top shine bar, then an inset
         * border.
         */
        public void kawaii(Canvas canvas, RectF b, Paint p) {
            float r = S*28, shadowDown = S*6.5f;
            // The body gives up the bottom 6.5S of the area to the base.
            RectF body = new RectF(b.left, b.top, b.right, b.bottom - shadowDown);
            Path bodyPath = new Path(); bodyPath.addRoundRect(body, r, r, Path.Direction.CW);
            // The base is the body rectangle moved down by the same 6.5S, so its lower edge meets
            // the inset area's bottom.
            RectF shBody = new RectF(body); shBody.offset(0, shadowDown);
            Paint gp = new Paint(Paint.ANTI_ALIAS_FLAG); gp.setColor(1726311829);
            gp.setMaskFilter(new BlurMaskFilter(S*12, BlurMaskFilter.Blur.NORMAL));
            // The glow is translated 8S rather than 6.5S, so it peeks out below the base.
            canvas.save(); canvas.translate(0, S*8); canvas.drawRoundRect(body, r, r, gp); canvas.restore();
            // Base first, body second, so only the base's lowest 6.5S stays visible.
            p.setColor(-674357); canvas.drawRoundRect(shBody, r, r, p);
            p.setColor(-517); canvas.drawRoundRect(body, r, r, p);
            // Dots and shine are clipped to the body so they never spill onto the base.
            canvas.save(); canvas.clipPath(bodyPath);
            Paint dp = new Paint(Paint.ANTI_ALIAS_FLAG);
            dp.setColor(402624433);
            float spacing = S*24;
            // Dots every 24S on both axes, starting 9S from the top-left with no stagger between
            // rows.
            for (float y = body.top+S*9; y < body.bottom; y += spacing) {
                float startX = body.left + S*9;
                for (float x = startX; x < body.right; x += spacing) {
                    canvas.drawCircle(x, y, S*2.6f, dp);
                }
            }
            Paint sh = new Paint(); sh.setColor(-1);
            // The shine bar is inset 0.6r (16.8S) from each side to clear the large corner curves,
            // and spans 1.2S to 3S below the top.
            canvas.drawRect(body.left+r*0.6f, body.top+S*1.2f,
                            body.right-r*0.6f, body.top+S*3, sh);
            canvas.restore();
            // Border stroke drawn after the clip is removed, so its full 2S width shows.
            Paint ep = new Paint(Paint.ANTI_ALIAS_FLAG);
            ep.setStyle(Paint.Style.STROKE); ep.setStrokeWidth(S*2); ep.setColor(-539692);
            // Inset by 1S with radius r-S, so the 2S stroke's outer edge meets the body edge.
            RectF eb = new RectF(body); eb.inset(S*1, S*1);
            canvas.drawRoundRect(eb, r-S, r-S, ep);
        }

        /**
         * Rounded panel with radius 8S: two shadows and a vertical fill, then inside a clip a
         * blurred glow near the top-left, a striped band along the top, a dark line under it, two
         * three-ring marks near the bottom and four rivets; outside the clip an edge stroke and a
         * blurred halo.
         */
        public void venom(Canvas canvas, RectF b, Paint p) {
            float r = S*8;
            Path rr = new Path(); rr.addRoundRect(b, r, r, Path.Direction.CW);
            // A near shadow 3S down with a wide blur, and a darker one 9S down.
            shadow(canvas, rr, S*3, S*14, 864485171);
            shadow(canvas, rr, S*9, S*12, -1509949440);
            p.setShader(new LinearGradient(0,b.top,0,b.bottom, new int[]{-15262958, -15986934}, null, Shader.TileMode.CLAMP));
            canvas.drawPath(rr, p); p.setShader(null);
            // Clips everything up to the restore to the panel outline.
            canvas.save(); canvas.clipPath(rr);
            Paint tp = new Paint(Paint.ANTI_ALIAS_FLAG);
            tp.setColor(1938226995);
            tp.setMaskFilter(new BlurMaskFilter(S*6, BlurMaskFilter.Blur.NORMAL));
            // Soft filled circle of radius 24.5S centred 34.5S right and 32S down from the
            // top-left, blurred by 6S.
            canvas.drawCircle(b.left+34.5f*S, b.top+32*S, 24.5f*S, tp);
            // The band is 5.5S tall; the top rivets are moved down by the same amount to clear it.
            RectF band = new RectF(b.left, b.top, b.right, b.top+5.5f*S);
            p.setColor(-219562962); canvas.drawRect(band, p);
            // The paint colour is switched before the second clip; the stripes below use this
            // colour.
            p.setColor(-434891756);
            // A second clip to the band keeps the stripe parallelograms inside it.
            canvas.save(); canvas.clipRect(band);
            // hazard stripes across the top band
            for (float x = b.left - 10*S; x < b.right + 10*S; x += 11*S) {
                // Each stripe is 5.5S wide along the top and slants back 5.5S over the band
                // height; with a step of 11S stripes and gaps are equal. The loop starts 10S
                // before the left edge and runs 10S past the right so the ends are covered.
                Path para = new Path();
                para.moveTo(x, band.top);
                para.lineTo(x + 5.5f*S, band.top);
                para.lineTo(x, band.bottom);
                para.lineTo(x - 5.5f*S, band.bottom);
                para.close();
                canvas.drawPath(para, p);
            }
            // Drops the band clip; the panel clip is still active.
            canvas.restore();
            // A 1.2S dark line just under the band.
            p.setColor(-16118777);
            canvas.drawRect(b.left, band.bottom, b.right, band.bottom + 1.2f*S, p);
            Paint mp = new Paint(Paint.ANTI_ALIAS_FLAG);
            mp.setStyle(Paint.Style.STROKE); mp.setStrokeWidth(S*1.1f); mp.setColor(-2138636493);
            // The marks sit 15S above the bottom edge.
            float my = b.bottom - S*15;
            // i takes only -1 and +1, so one mark sits 50S left of centre and one 50S right.
            for (int i=-1;i<=1;i+=2) {
                float mcx = b.centerX() + i*50*S;
                // Three rings of radius 3.2S centred 3.6S out at 90, 210 and 330 degrees. y uses
                // minus sine, so k=0 sits straight above the centre; k=1 lands at (-3.12S, +1.8S)
                // from it.
                for (int k=0;k<3;k++) {
                    double a = Math.toRadians(90 + k*120);
                    float bx = mcx + (float)Math.cos(a)*3.6f*S;
                    float by = my - (float)Math.sin(a)*3.6f*S;
                    canvas.drawCircle(bx, by, 3.2f*S, mp);
                }
                // A small 1.3S ring closes each mark at its centre.
                canvas.drawCircle(mcx, my, 1.3f*S, mp);
            }
            // Rivets sit 9S in from the corners.
            float inset = S*9;
            // The top pair is 5.5S lower to clear the striped band.
            float[][] rivets = {
                {b.left+inset, b.top+inset+S*5.5f},
                {b.right-inset, b.top+inset+S*5.5f},
                {b.left+inset, b.bottom-inset},
                {b.right-inset, b.bottom-inset}};
            Paint rp = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Each rivet is three circles: a dark copy 0.7S lower, a gradient disc and a small
            // highlight up and to the left.
            for (float[] rv : rivets) {
                rp.setColor(-16381948);
                // setColor runs each iteration because the previous rivet left the highlight
                // colour on the paint.
                canvas.drawCircle(rv[0], rv[1]+S*0.7f, S*2.3f, rp);
                rp.setShader(new LinearGradient(rv[0],rv[1]-S*2.3f,rv[0],rv[1]+S*2.3f,
                    new int[]{-12959184, -15065070}, null, Shader.TileMode.CLAMP));
                canvas.drawCircle(rv[0], rv[1], S*2.3f, rp);
                // The shader must be cleared before the highlight, or it would override the plain
                // colour.
                rp.setShader(null);
                rp.setColor(1728053247);
                canvas.drawCircle(rv[0]-S*0.7f, rv[1]-S*0.7f, S*0.7f, rp);
            }
            // Ends the panel clip opened before the glow.
            canvas.restore();
            Paint fp = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Outer edge stroke drawn unclipped on the panel outline.
            fp.setStyle(Paint.Style.STROKE); fp.setStrokeWidth(S*1.4f); fp.setColor(-645464269);
            canvas.drawRoundRect(b, r, r, fp);
            // The blurred halo is drawn after the stroke, spreading both inward and outward from
            // the edge.
            Paint halo = new Paint(Paint.ANTI_ALIAS_FLAG);
            halo.setStyle(Paint.Style.STROKE); halo.setStrokeWidth(S*3.5f); halo.setColor(948371251);
            halo.setMaskFilter(new BlurMaskFilter(S*4, BlurMaskFilter.Blur.NORMAL));
            canvas.drawRoundRect(b, r, r, halo);
        }

        /**
         * Rounded panel with radius 6S: a drop shadow, a thin ring just outside the panel, a
         * vertical fill, then inside a clip a top glow, two nested diamonds and two inset frames,
         * and finally the edge stroke and corner brackets.
         */
        public void gold(Canvas canvas, RectF b, Paint p) {
            float r = S*6;
            Path op = new Path(); op.addRoundRect(b, r, r, Path.Direction.CW);
            // Shadow 10S down with a 13S blur, kept within PanelBg's i(9) margin for the blur's
            // reach at small scales only approximately.
            shadow(canvas, op, 10*S, 13*S, -956301312);
            Paint p2 = new Paint(Paint.ANTI_ALIAS_FLAG); p2.setStyle(Paint.Style.STROKE);
            p2.setStrokeWidth(S*1.2f); p2.setColor(535283827);
            // The ring is 1.8S outside the panel with its radius grown by the same 1.8S, so it
            // stays concentric; it lies in the margin left by PanelBg's inset and the later fill
            // does not cover it.
            RectF gr = new RectF(b); gr.inset(-1.8f*S, -1.8f*S);
            canvas.drawRoundRect(gr, r+1.8f*S, r+1.8f*S, p2);
            // Vertical fill drawn after the outer ring and before the clip.
            p.setShader(new LinearGradient(0,b.top,0,b.bottom, new int[]{-15264752, -15987959}, null, Shader.TileMode.CLAMP));
            canvas.drawPath(op, p); p.setShader(null);
            // Everything up to the matching restore stays inside the panel outline.
            canvas.save(); canvas.clipPath(op);
            radialE(canvas, b.centerX(), b.top, b.width()*0.65f, b.height()*0.28f, 317180019, 1f);
            Paint dp = new Paint(Paint.ANTI_ALIAS_FLAG);
            dp.setStyle(Paint.Style.STROKE); dp.setStrokeWidth(S*1.2f); dp.setColor(166185075);
            // The diamonds are centred on the panel; half is 0.3 of the shorter side, e.g. 60 for
            // a 300x200 panel, giving a 120 px square about 170 px across its diagonal once
            // rotated.
            float cx2 = b.centerX(), cy2 = b.centerY(), half = Math.min(b.width(), b.height())*0.3f;
            // The second square is 80 percent of the first and drawn in the same rotated frame.
            canvas.save(); canvas.rotate(45, cx2, cy2);
            canvas.drawRect(cx2-half, cy2-half, cx2+half, cy2+half, dp);
            dp.setColor(115853427);
            canvas.drawRect(cx2-half*0.8f, cy2-half*0.8f, cx2+half*0.8f, cy2+half*0.8f, dp);
            canvas.restore();
            Paint sh = new Paint(Paint.ANTI_ALIAS_FLAG);
            sh.setStyle(Paint.Style.STROKE); sh.setStrokeWidth(S*1); sh.setColor(-1946157056);
            // First inner frame at 2.2S with radius r-2S, which stays positive at any positive
            // scale.
            RectF sb = new RectF(b); sb.inset(S*2.2f, S*2.2f);
            canvas.drawRoundRect(sb, r-S*2, r-S*2, sh);
            sh.setColor(1088931955);
            RectF sb2 = new RectF(b); sb2.inset(S*4.5f, S*4.5f);
            // Second frame at 4.5S; r-4S is only 2S, so the radius is clamped to one pixel when S
            // is below 0.5.
            canvas.drawRoundRect(sb2, Math.max(1, r-S*4), Math.max(1,r-S*4), sh);
            // Ends the clip before the edge stroke and brackets.
            canvas.restore();
            Paint mp = new Paint(Paint.ANTI_ALIAS_FLAG);
            mp.setStyle(Paint.Style.STROKE); mp.setStrokeWidth(S*1.2f); mp.setColor(-9808857);
            // Edge stroke on the exact outline, over the fill's border.
            canvas.drawRoundRect(b, r, r, mp);
            Paint corn = new Paint(Paint.ANTI_ALIAS_FLAG);
            corn.setStyle(Paint.Style.STROKE); corn.setStrokeWidth(S*1.3f); corn.setStrokeCap(Paint.Cap.SQUARE);
            corn.setColor(-641097141);
            // Brackets 4.5S in from each corner with 16S arms, longer and tighter to the edge than
            // the cyber ones.
            float m = S*4.5f, L = S*16;
            bracket(canvas, b.left+m, b.top+m, L, 1, 1, corn);
            bracket(canvas, b.right-m, b.top+m, L, -1, 1, corn);
            bracket(canvas, b.left+m, b.bottom-m, L, 1, -1, corn);
            bracket(canvas, b.right-m, b.bottom-m, L, -1, -1, corn);
        }
    }

    /**
     * Toggle drawn as a track with a sliding knob. A click flips on, redraws, and then runs
     * onChange, so the Runnable sees the new value. Assigning on directly does not redraw; the
     * caller must invalidate.
     */
    public final class SwitchView extends View {
        /**
         * onChange may be null, in which case a click only flips the state.
         */
        public Runnable onChange; final Th t; public boolean on;
        public SwitchView(Context c, Th t, boolean on) {
            // setClickable makes the view take touches, which the click listener needs.
            super(c); this.t=t; this.on=on; setClickable(true);
            setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(View v){
                    // State flips before the callback runs so the listener reads the updated
                    // value.
                    SwitchView.this.on = !SwitchView.this.on;
                    SwitchView.this.invalidate();
                    if (onChange!=null) onChange.run();
                }
            });
        }
        /**
         * The measure specs are ignored: the size is always i(swW) by i(swH), e.g. 76x42 at S=2,
         * whatever the parent offers.
         */
        @Override public void onMeasure(int ws, int hs){
            setMeasuredDimension(i(t.swW), i(t.swH));
        }
        @Override public void onDraw(Canvas canvas){
            // rr is swR in whole pixels; the themes with swR=11 and swH=21 get a pill shape since
            // the radius is about half the height.
            float w=getWidth(), h=getHeight(), rr=i(t.swR);
            Paint p=new Paint(Paint.ANTI_ALIAS_FLAG);
            RectF b=new RectF(0,0,w,h);
            // On fills with the swG gradient running left to right across the full width; off uses
            // the flat swOffBg colour.
            if (on){ p.setShader(new LinearGradient(0,0,w,0,t.swG,null,Shader.TileMode.CLAMP));
                canvas.drawRoundRect(b,rr,rr,p); p.setShader(null);
            } else { p.setColor(t.swOffBg); canvas.drawRoundRect(b,rr,rr,p); }
            // The border colour follows the state, and 0 skips the border.
            int bd = on ? t.swBd : t.swOffBd;
            if (bd!=0){
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeWidth(Math.max(1.3f, S*0.9f));
                p.setColor(bd);
                // The stroke is inset 0.6S so most of it falls inside the track.
                RectF bb=new RectF(b); bb.inset(S*0.6f, S*0.6f);
                canvas.drawRoundRect(bb, rr, rr, p);
                p.setStyle(Paint.Style.FILL);
            }
            // Knob placement keeps one margin ky above, below and on the active side. At S=2 with
            // w=76, h=42, kd=30: ky=6, so the knob sits at x=6 when off and at 76-6-30=40 when on.
            float kd = i(t.swKnobD);
            float ky = (h - kd)/2f;
            float kx = on ? w - ky - kd : ky;
            // The shadow colour is set before either knob shape; both draw the same shape 1.2S
            // lower before the knob itself.
            p.setColor(1073741824);
            // The square knob returns early so the round-knob code below is skipped.
            if (t.swKnobShape == 1) {
                RectF ks = new RectF(kx, S*1.2f + ky, kx + kd, S*1.2f + (kd + ky));
                canvas.drawRoundRect(ks, S*2, S*2, p);
                p.setColor(t.swKnob);
                RectF kb = new RectF(kx, ky, kx + kd, kd + ky);
                canvas.drawRoundRect(kb, S*2, S*2, p);
                return;
            }
            // The round knob is centred on the track's mid height, the same ky margin as the
            // square.
            float kr = kd/2f;
            float kcx = kx + kr;
            float kcy = h/2f;
            // The shadow circle is the knob's circle shifted 1.2S down, drawn first so the knob
            // covers its upper part.
            canvas.drawCircle(kcx, S*1.2f + kcy, kr, p);
            p.setColor(t.swKnob);
            canvas.drawCircle(kcx, kcy, kr, p);
        }
    }

    /**
     * Square box showing a tick when on. It borrows the switch colours and the input corner
     * radius, and it sets no click listener, so toggling and redrawing are up to whoever holds it.
     */
    public final class CheckView extends View {
        final Th t; public boolean on;
        public CheckView(Context c, Th t, boolean on){ super(c); this.t=t; this.on=on; }
        /**
         * Always square at i(swH) per side, ignoring the measure specs.
         */
        @Override public void onMeasure(int ws,int hs){
            int s = i(t.swH); setMeasuredDimension(s, s);
        }
        @Override public void onDraw(Canvas canvas){
            // Corner radius is i(inR) but never below 2 px.
            float w=getWidth(), h=getHeight(), rr=Math.max(2f,i(t.inR));
            Paint p=new Paint(Paint.ANTI_ALIAS_FLAG);
            RectF b=new RectF(0,0,w,h);
            if (on){ p.setShader(new LinearGradient(0,0,w,0,t.swG,null,Shader.TileMode.CLAMP));
                canvas.drawRoundRect(b,rr,rr,p); p.setShader(null);
            } else { p.setColor(t.swOffBg); canvas.drawRoundRect(b,rr,rr,p); }
            // Border colour follows the state, as in SwitchView; 0 skips it.
            int bd = on ? t.swBd : t.swOffBd;
            if (bd!=0){
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeWidth(Math.max(1.3f, S*0.9f));
                p.setColor(bd);
                RectF bb=new RectF(b); bb.inset(S*0.6f, S*0.6f);
                canvas.drawRoundRect(bb, rr, rr, p);
                p.setStyle(Paint.Style.FILL);
            }
            // Off shows only the box and border.
            if (!on) return;
            p.setColor(t.swKnob);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(Math.max(1.8f, S*1.5f));
            p.setStrokeCap(Paint.Cap.ROUND);
            p.setStrokeJoin(Paint.Join.ROUND);
            Path ck = new Path();
            // The tick's three points are fractions of the box: a 42 px box gives (10.9, 21.8),
            // (18.1, 29.4) and (31.9, 13.0), with round caps and joins.
            ck.moveTo(w*0.26f, h*0.52f);
            ck.lineTo(w*0.43f, h*0.7f);
            ck.lineTo(w*0.76f, h*0.31f);
            canvas.drawPath(ck, p);
        }
    }

    /**
     * Horizontal slider with a value in 0..1. An optional lock zone from lockAt to the end is
     * shaded and shows a padlock; the knob cannot enter it, and a drag that tries to fires
     * onLocked when the finger lifts.
     */
    public final class SliderView extends View {
        /**
         * pos is the current fraction of the track; cb may be null.
         */
        final Th t; float pos; final OnChange cb;
        /**
         * lockAt 1 means no lock zone; lockCol tints the zone and the padlock.
         */
        float lockAt = 1f; int lockCol; Runnable onLocked;
        /**
         * Set once the current gesture has asked for more than lockAt; cleared on every new press,
         * release and cancel.
         */
        boolean hitLock;

        /**
         * pos is stored as given, without clamping or checking it against lockAt.
         */
        public SliderView(Context c, Th t, float pos, OnChange cb) {
            super(c); this.t=t; this.pos=pos; this.cb=cb;
        }

        /** Horizontal margin that keeps the knob inside the view at both ends. */
        public float edge(){ float kw = i(t.knobD); float kh = (t.knobStyle==1)?kw*0.71f:kw/2f; return kh+i(1); }
        /**
         * Draw order: track, border, ticks, lock zone, fill, padlock, knob; each layer covers the
         * ones before it.
         */
        @Override public void onDraw(Canvas canvas) {
            float w=getWidth(), h=getHeight();
            // Track ends sit edge() in from each side so the knob fits at 0 and 1; e.g. knobD 15
            // at S=2 gives 15 + i(1)=2, so 17 px, and the diamond knobD 12 gives 17.04 + 2 = 19.04
            // px.
            float th=i(t.trH), tr=i(t.trR), cy=h/2f, ey=edge();
            // The track is centred vertically with height i(trH).
            RectF base=new RectF(ey, cy-th/2, w-ey, cy+th/2);
            Paint p=new Paint(Paint.ANTI_ALIAS_FLAG);
            // The paint starts in fill style; each stroke block switches back to fill when it
            // ends.
            p.setColor(t.trBg); canvas.drawRoundRect(base, tr, tr, p);
            if (t.trBd!=0){
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeWidth(Math.max(1.2f, S*0.9f));
                p.setColor(t.trBd);
                canvas.drawRoundRect(base, tr, tr, p);
                p.setStyle(Paint.Style.FILL);
            }
            // Quarter ticks extend 2S above and below the track; trTick 0 skips them.
            if (t.trTick!=0){ p.setColor(t.trTick); p.setStrokeWidth(Math.max(1,S*0.8f));
                // Steps of 0.25 are exact in binary, so the loop draws at 0.25, 0.5 and 0.75 and
                // stops before 1.0.
                for (float fr=0.25f; fr<0.9f; fr+=0.25f){ float x=base.left+base.width()*fr;
                    canvas.drawLine(x,base.top-S*2,x,base.bottom+S*2,p); }
            }
            // labx is the x where the lock zone starts; it is also the far end of the knob's
            // travel.
            float labx = base.left + base.width()*lockAt;
            if (lockAt < 1f){
                // Keeps the RGB of lockCol but replaces its alpha with a fixed one, so the zone
                // shading is the same whatever alpha the caller passed.
                p.setColor((lockCol & 0x00FFFFFF) | 0x59000000);
                canvas.drawRoundRect(new RectF(labx, base.top, base.right, base.bottom), tr, tr, p);
            }
            // The fill runs from the track start to the knob position.
            RectF fill = new RectF(base.left, base.top, base.left+base.width()*pos, base.bottom);
            // Widths of one pixel or less are skipped, so at pos 0 only the knob shows.
            if (fill.width()>1){
                p.setColor(0xFF000000);
                // Opaque colour first so the gradient is not faded; the gradient spans the fill
                // only, so every trFill colour shows, squeezed into the filled width.
                p.setShader(new LinearGradient(fill.left,0,fill.left+fill.width(),0,t.trFill,null,Shader.TileMode.CLAMP));
                canvas.drawRoundRect(fill, tr, tr, p); p.setShader(null);
            }
            // The padlock sits in the middle of the lock zone.
            if (lockAt < 1f) {
                // Icon height is 62 percent of the view height capped at 11S, width 0.8 of that.
                // At S=2 and h=40: 22 by 17.6 px, drawn only if the zone is wider than 17.6 + 12 =
                // 29.6 px.
                float lf = Math.min(h*0.62f, S*11f);
                float lw = lf*0.8f;
                float lx = (labx + base.right)/2f;
                if (base.right - labx > lw + S*6f) {
                    // A new LockIcon is made for every frame, coloured with lockCol as given.
                    LockIcon ic = new LockIcon(lockCol);
                    ic.setBounds(Math.round(lx-lw/2), Math.round(cy-lf/2),
                                 Math.round(lx+lw/2), Math.round(cy+lf/2));
                    ic.draw(canvas);
                }
            }
            // The knob centre sits exactly at the end of the fill.
            float kx=base.left+base.width()*pos;
            float kd=i(t.knobD);
            // Style 1: a square of side kd rotated 45 degrees about the knob centre, with a
            // shadow, a fill and a ring.
            if (t.knobStyle==1) {
                RectF kb=new RectF(kx-kd/2f, cy-kd/2f, kx+kd/2f, cy+kd/2f);
                // Rotating before drawing turns the shadow's 1.2S downward offset into a
                // down-and-left shift of about 0.85S on each axis.
                canvas.save(); canvas.rotate(45f, kx, cy);
                p.setColor(t.knobShadow);
                // The shadow is offset in the rotated frame, so it follows the diamond's tilt.
                RectF sh=new RectF(kb); sh.offset(0,S*1.2f);
                canvas.drawRoundRect(sh, S*1.5f, S*1.5f, p);
                p.setColor(t.knobCol);
                canvas.drawRoundRect(kb, S*1.5f, S*1.5f, p);
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeWidth(Math.max(1.3f, S*0.9f));
                p.setColor(t.knobRing);
                canvas.drawRoundRect(kb, S*1.5f, S*1.5f, p);
                p.setStyle(Paint.Style.FILL);
                canvas.restore();
            } else {
                // Round knobs: a shadow circle lower down, the knob, and an optional ring.
                p.setColor(t.knobShadow);
                // Style 2 drops its shadow 2.2S instead of 1.3S.
                float ko = (t.knobStyle==2) ? S*2.2f : S*1.3f;
                canvas.drawCircle(kx, cy+ko, kd/2f, p);
                p.setColor(t.knobCol);
                canvas.drawCircle(kx, cy, kd/2f, p);
                if (t.knobRing!=0){
                    p.setStyle(Paint.Style.STROKE);
                    // Style 2 uses a 2.5S ring drawn 1.2S inside the edge; other styles use a
                    // thinner ring on the edge, at least 1.4 px.
                    p.setStrokeWidth((t.knobStyle==2)? S*2.5f : Math.max(1.4f, S*1.0f));
                    p.setColor(t.knobRing);
                    // knobRing 0 skips the ring entirely.
                    canvas.drawCircle(kx, cy, kd/2f - ((t.knobStyle==2)? S*1.2f : 0f), p);
                    p.setStyle(Paint.Style.FILL);
                }
            }
        }

        /**
         * Returns true for every event, so once pressed the view receives the whole gesture.
         */
        @Override public boolean onTouchEvent(MotionEvent e) {
            switch (e.getActionMasked()) {
            // A new press clears any lock hit left from an earlier gesture.
            case MotionEvent.ACTION_DOWN:
                hitLock = false;
                // Stops a scrolling parent from taking over while the knob is dragged.
                if (getParent()!=null) getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: a press also moves the knob
            case MotionEvent.ACTION_MOVE: {
                // Maps x onto the track and clamps: with w=300 and edge 17, x=150 gives 133/266 =
                // 0.5, and any x left of 17 gives 0.
                float ey=edge(); float frac=Math.max(0,Math.min(1,(e.getX()-ey)/(getWidth()-ey*2)));
                // The small tolerance keeps a touch right on the lock boundary from counting as a
                // lock hit.
                if (frac > lockAt + 0.0001f) hitLock = true;
                // The knob stops at lockAt even when the finger goes past it.
                pos=Math.min(frac, lockAt);
                // Redraws and calls back on every press and move, even when pos did not change.
                invalidate(); if (cb!=null) cb.onChange(pos); break;
            }
            // Release fires onLocked once if the gesture went past the lock at any point, even if
            // the finger came back.
            case MotionEvent.ACTION_UP:
                // onLocked may be null, in which case a lock hit is only cleared.
                if (hitLock && onLocked != null) onLocked.run();
                hitLock = false;
                break;
            // Cancel clears the hit without firing onLocked.
            case MotionEvent.ACTION_CANCEL: hitLock=false; break;
            }
            return true;
        }
        /**
         * at is clamped into 0..1, and 1 removes the lock zone. pos is left as it is, so a knob
         * already past the new limit stays there until the next touch.
         */
        public void setLock(float at, int color, Runnable onTap){
            // Redraws at once so the zone and padlock appear without waiting for a touch.
            lockAt = Math.max(0,Math.min(1,at)); lockCol = color; onLocked = onTap; invalidate();
        }
    }

    /**
     * Horizontal rule whose look is picked by a divStyle number; it fills whatever size the layout
     * gives it and draws around the vertical centre.
     */
    public final class DividerView extends View {
        final int style; public DividerView(Context c, int style){super(c);this.style=style;}
        /**
         * Each style draws only within the view's current width and height, using its own paint
         * state.
         */
        @Override public void onDraw(Canvas canvas){
            // cy is the centre line that every style draws around.
            float w=getWidth(), h=getHeight(), cy=h/2f;
            Paint p=new Paint(Paint.ANTI_ALIAS_FLAG);
            switch (style){
            // Style 0: a bar over the full height whose gradient fades to nothing at both ends.
            case 0:{
                p.setShader(new LinearGradient(0,0,w,0,new int[]{0,-1943874578,0},null,Shader.TileMode.CLAMP));
                canvas.drawRect(0,0,w,h,p); break;}
            case 1:{
                // g is the half gap between the two lines; the stroke width has a one-pixel
                // minimum.
                float g=S*1.1f;
                p.setStrokeWidth(Math.max(1,g));
                p.setShader(new LinearGradient(0,0,w,0,new int[]{16727690,-2130755958,16727690},null,Shader.TileMode.CLAMP));
                canvas.drawLine(0,cy-g,w,cy-g,p);
                p.setStrokeWidth(Math.max(1,S*0.8f));
                // The lower line has its own shorter gradient so it fades within its own span.
                p.setShader(new LinearGradient(w*0.12f,0,w*0.88f,0,new int[]{5629695,1498801919,5629695},null,Shader.TileMode.CLAMP));
                canvas.drawLine(w*0.12f,cy+g,w*0.88f,cy+g,p);
                p.setShader(null); break;}
            // Style 2: a short solid bar, a small tick and a tapering arrow that points to the
            // right edge.
            case 2:{
                // tg is the arrow's half thickness at its base, at least 0.8 px.
                float tg=Math.max(0.8f,S*0.55f);
                float fin1=S*10;
                // The arrow starts 2S after the 10S bar, leaving room for the tick between them.
                float jb=fin1+S*2;
                // The bar is 3tg tall and 10S long at the left end.
                p.setColor(-1278996946); canvas.drawRect(0,cy-tg*1.5f,fin1,cy+tg*1.5f,p);
                p.setColor(-419484084); canvas.drawRect(fin1+S*0.4f,cy-S*2.2f,fin1+S*1.4f,cy+S*2.2f,p);
                Path ar=new Path();
                // The arrow narrows from tg to 0.6tg at 60 percent of the width and ends in a
                // point at the right edge.
                ar.moveTo(jb,cy-tg); ar.lineTo(w*0.6f,cy-tg*0.6f); ar.lineTo(w,cy); ar.lineTo(w*0.6f,cy+tg*0.6f); ar.lineTo(jb,cy+tg); ar.close();
                // The gradient matches the narrowing, using stops at 0, 0.6 and 1.
                p.setShader(new LinearGradient(jb,0,w,0,new int[]{1207300072,620097512,16117736},new float[]{0f,0.6f,1f},Shader.TileMode.CLAMP));
                canvas.drawPath(ar,p); p.setShader(null); break;}
            // Style 3: a row of dots of radius 1.8S.
            case 3:{
                // Dots are spaced i(13) apart starting at i(4), both whole pixels.
                float step = i(13);
                p.setColor(-540205);
                // The last dot is the last one whose centre is left of w, so the right end may be
                // clipped.
                for (float x=i(4); x<w; x+=step) canvas.drawCircle(x,cy,S*1.8f,p);
                break;}
            // Style 5: a thin line with a short striped segment at the left end.
            case 5:{
                p.setColor(-13416673); canvas.drawRect(0, cy-S*0.5f, w, cy+S*0.5f, p);
                // The segment is 26S long and 3.2S tall, clipped so its stripes stay inside it.
                RectF sg = new RectF(0, cy-S*1.6f, S*26, cy+S*1.6f);
                p.setColor(-4680150); canvas.drawRect(sg, p);
                canvas.save(); canvas.clipRect(sg);
                p.setColor(-434891756);
                // Stripes repeat every 6S, each 3S wide with a 3S slant, starting before the
                // segment and ending after it so both ends are covered.
                for (float x = -S*4; x < sg.right + S*4; x += S*6) {
                    Path para = new Path();
                    para.moveTo(x, sg.top);
                    para.lineTo(x + S*3, sg.top);
                    para.lineTo(x, sg.bottom);
                    para.lineTo(x - S*3, sg.bottom);
                    para.close();
                    canvas.drawPath(para, p);
                }
                canvas.restore();
                break;
            }
            case 4: default:{
                // The gradient is transparent at both ends, so the line fades out toward the
                // edges.
                p.setShader(new LinearGradient(0,0,w,0,new int[]{0,-1932942773,0},null,Shader.TileMode.CLAMP));
                canvas.drawRect(0,cy-S*0.8f,w,cy+S*0.8f,p); p.setShader(null);
                // A 5S square rotated 45 degrees about the middle of the line.
                float half=S*5/2f;
                p.setColor(-3562933);
                canvas.save();
                float mx=w/2f;
                canvas.rotate(45,mx,cy);
                canvas.drawRect(mx-half,cy-half,mx+half,cy+half,p);
                canvas.restore();
                break;}
            }
        }
    }

    /**
     * Close button: a rounded-rect outline inset 1.2S with an X inside, both in cX with a fixed
     * alpha.
     */
    public final class XView extends View {
        final Th t; public XView(Context c,Th t){super(c);this.t=t;}
        /**
         * A new paint is built on every draw and set to stroke for both the frame and the cross.
         */
        @Override public void onDraw(Canvas canvas){
            Paint p=new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setStyle(Paint.Style.STROKE);
            // The stroke is xStroke times S, at least 1.5 px.
            p.setStrokeWidth(Math.max(1.5f, t.xStroke*S));
            // The alpha of cX is replaced, not combined, so any alpha the theme gave it is lost.
            p.setColor(0xA6000000 | (t.cX & 0x00FFFFFF));
            float w=getWidth(), h=getHeight();
            // The 1.2S inset keeps the stroke inside the view.
            RectF r=new RectF(S*1.2f, S*1.2f, w-S*1.2f, h-S*1.2f);
            // A negative xR gives a radius of half the frame width, so a square view draws a
            // circle; otherwise xR is multiplied by S without rounding.
            float rd = t.xR < 0 ? r.width()/2f : t.xR*S;
            canvas.drawRoundRect(r, rd, rd, p);
            p.setStrokeCap(Paint.Cap.ROUND);
            // m comes from the width alone and is used on both axes; in a 40 px square the cross
            // runs from 12.8 to 27.2 px.
            float m=w*0.32f;
            canvas.drawLine(m,m,w-m,h-m,p); canvas.drawLine(w-m,m,m,h-m,p);
        }
    }

    /** Converts a scaled size to whole pixels, never below one. */
    public int i(float dp){ return Math.max(1, Math.round(dp*S)); }

    /**
     * Outline with a straight diagonal cut of length cut at the top-left and quadratic curves of
     * size r at the other three corners; r and cut should not exceed half the width or height, or
     * the edges cross.
     */
    public static Path cutTL(RectF b, float r, float cut) {
        Path path = new Path();
        // Starts just after the cut on the top edge; close() draws the cut diagonal back from
        // (left, top+cut).
        path.moveTo(b.left + cut, b.top);
        path.lineTo(b.right - r, b.top);
        // Each curve has its control point at the true corner, which approximates a quarter circle
        // of radius r.
        path.quadTo(b.right, b.top,       b.right, b.top + r);
        path.lineTo(b.right, b.bottom - r);
        path.quadTo(b.right, b.bottom,    b.right - r, b.bottom);
        path.lineTo(b.left + r, b.bottom);
        path.quadTo(b.left,  b.bottom,    b.left, b.bottom - r);
        // Example 200x100 box, r=10, cut=22: the path ends at (0,22) and close() joins it to
        // (22,0).
        path.lineTo(b.left, b.top + cut);
        path.close();
        return path;
    }

    /**
     * Octagon cutting every corner of b by c along both edges; c must be at most half the shorter
     * side or the edges cross.
     */
    public static Path octPath(RectF b, float c) {
        Path p = new Path();
        p.moveTo(b.left, b.top + c);
        p.lineTo(b.left + c, b.top);
        p.lineTo(b.right - c, b.top);
        p.lineTo(b.right, b.top + c);
        p.lineTo(b.right, b.bottom - c);
        p.lineTo(b.right - c, b.bottom);
        p.lineTo(b.left + c, b.bottom);
        p.lineTo(b.left, b.bottom - c);
        p.close();
        return p;
    }

    /**
     * Hexagon with points at the top and bottom centre and vertical sides from 25 to 75 percent of
     * the height.
     */
    public static Path hexPath(RectF b) {
        Path p = new Path();
        p.moveTo(b.centerX(), b.top);
        p.lineTo(b.right, b.top + b.height()*0.25f);
        p.lineTo(b.right, b.top + b.height()*0.75f);
        p.lineTo(b.centerX(), b.bottom);
        p.lineTo(b.left, b.top + b.height()*0.75f);
        p.lineTo(b.left, b.top + b.height()*0.25f);
        p.close();
        return p;
    }

    /**
     * Four-pointed star with tips n from the centre; each side is a quadratic curve pulled in
     * toward the centre.
     */
    public static Path star4(float cx, float cy, float n) {
        Path p = new Path();
        // The control points sit at 0.22n on both axes, so smaller factors give thinner points.
        float w = n*0.22f;
        p.moveTo(cx, cy - n);
        p.quadTo(cx + w, cy - w, cx + n, cy);
        p.quadTo(cx + w, cy + w, cx, cy + n);
        p.quadTo(cx - w, cy + w, cx - n, cy);
        p.quadTo(cx - w, cy - w, cx, cy - n);
        p.close();
        return p;
    }

    /** Elliptical radial glow centred at (cx, cy), fading to transparent at {@code falloff}. */
    public static void radialE(Canvas canvas, float cx, float cy, float rx, float ry, int color, float falloff){
        // The gradient is built on the unit circle at the origin; scaling the canvas by rx and ry
        // stretches it into an ellipse.
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The end colour keeps the RGB and drops the alpha, so the glow fades without shifting
        // hue. With rx=180, ry=80 and falloff 0.95, it is fully transparent from 171 px across and
        // 76 px down.
        p.setShader(new RadialGradient(0, 0, 1f,
            new int[]{ color, color & 0x00FFFFFF },
            new float[]{ 0f, falloff }, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.translate(cx, cy);
        // The scale comes after the translate, so (cx, cy) stays in unscaled pixels.
        canvas.scale(rx, ry);
        // A rectangle just over the unit square covers the whole ellipse; CLAMP keeps pixels
        // beyond the falloff transparent.
        canvas.drawRect(-1.01f, -1.01f, 1.01f, 1.01f, p);
        canvas.restore();
    }

    /** Corner bracket: two lines of length L from (cx, cy) in directions sx and sy. */
    public static void bracket(Canvas c, float cx, float cy, float L, int sx, int sy, Paint p) {
        // The horizontal arm starts half a stroke behind the corner, so the two arms overlap there
        // and no notch shows whatever the cap.
        c.drawLine(cx - sx*p.getStrokeWidth()/2, cy, cx+sx*L, cy, p);
        c.drawLine(cx, cy, cx, cy+sy*L, p);
    }

    /**
     * Each call returns a new drawable starting at full alpha.
     */
    public Drawable panelBg(int style){ return new PanelBg(style); }

    public View divider(Context c, int style){ return new DividerView(c,style); }

    /**
     * Divider height in whole pixels, e.g. at S=2 the default 1.6 gives 3 px and ONI's 8 gives 16
     * px.
     */
    public int dividerH(Th t){ return i(t.divH); }

    public CheckView checkView(Context c, Th t, boolean on){ return new CheckView(c,t,on); }

    public SliderView sliderView(Context c, Th t, float pos, OnChange cb){
        return new SliderView(c,t,pos,cb);
    }

    public SwitchView switchView(Context c, Th t, boolean on){ return new SwitchView(c,t,on); }

    public View xView(Context c, Th t){ return new XView(c,t); }

    /**
     * Draws one theme's floating button into a new size by size ARGB bitmap that the caller owns.
     * The art is kept 15 percent in from each side to leave room for glows. Decorations are sized
     * with S, not size, so a larger size grows the disc but not the glyph inside it.
     */
    public Bitmap fab(int style, int size){
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        float full = size;
        // Example size 120: pad 18, so the button occupies 18..102 and w is 84.
        float pad = 0.15f*full;
        float far = full - pad;
        RectF r = new RectF(pad, pad, far, far);
        float cx = r.centerX(), cy = r.centerY(), w = r.width();
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint glow = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Same style ids as PanelBg; each case returns its bitmap, and unknown values reach the
        // default drop design.
        switch (style) {
        case CYBER: {
            // The corner cut is 26 percent of the button width.
            float cut = w*0.26f;
            Path oct = octPath(r, cut);
            glow.setColor(1294128110);
            glow.setMaskFilter(new BlurMaskFilter(S*6, BlurMaskFilter.Blur.NORMAL));
            c.drawPath(oct, glow);
            p.setShader(new LinearGradient(r.left, r.top, r.right, r.bottom, new int[]{-12656393, -16215630}, null, Shader.TileMode.CLAMP));
            c.drawPath(oct, p); p.setShader(null);
            p.setStyle(Paint.Style.STROKE); p.setStrokeWidth(S*1); p.setColor(1946157055);
            float inset = S*2.2f;
            RectF inner = new RectF(r); inner.inset(inset, inset);
            // The inner cut is reduced by inset times 0.414 (the square root of 2 minus 1) so its
            // diagonals run exactly parallel to the outer ones.
            c.drawPath(octPath(inner, cut - inset*0.414f), p);
            p.setStrokeWidth(S*1.6f); p.setColor(-16510438);
            // A hexagon 18S wide and 20S tall, stroked at the centre.
            c.drawPath(hexPath(new RectF(cx - S*9, cy - S*10, S*9 + cx, S*10 + cy)), p);
            return out;
        }
        case NEON: {
            glow.setColor(1728003722);
            glow.setMaskFilter(new BlurMaskFilter(S*6, BlurMaskFilter.Blur.NORMAL));
            // A full disc in the padded area, with its glow drawn 2S lower.
            float rad = w/2f;
            // The glow sits under the disc, so only its lower spread stays visible.
            c.drawCircle(cx, S*2 + cy, rad, glow);
            p.setColor(-15070162);
            c.drawCircle(cx, cy, rad, p);
            p.setStyle(Paint.Style.STROKE); p.setStrokeWidth(S*1.6f); p.setColor(-49526);
            c.drawCircle(cx, cy, rad - S*0.8f, p);
            p.setStrokeWidth(S*1); p.setColor(-2141853953);
            c.drawCircle(cx, cy, rad - S*3.2f, p);
            p.setStyle(Paint.Style.FILL); p.setColor(-1);
            // Play triangle: left edge at cx-3.5S from 6.5S above to 6.5S below, tip at cx+6.5S.
            Path play = new Path();
            play.moveTo(cx - S*3.5f, cy - S*6.5f);
            play.lineTo(S*6.5f + cx, cy);
            play.lineTo(cx - S*3.5f, S*6.5f + cy);
            play.close();
            p.setShader(new LinearGradient(0, cy - S*6.5f, 0, S*6.5f + cy,
                new int[]{-1377793, -6563585, -24880}, new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP));
            c.drawPath(play, p); p.setShader(null);
            return out;
        }
        case ONI: {
            glow.setColor(1727999564);
            glow.setMaskFilter(new BlurMaskFilter(S*6, BlurMaskFilter.Blur.NORMAL));
            // The rotation makes the rounded square into a diamond; it is undone before the spikes
            // are drawn.
            c.save(); c.rotate(45, cx, cy);
            // The square is inset a further 14 percent of the width so its corners stay in the
            // bitmap after rotating.
            RectF d = new RectF(r); float ins = w*0.14f; d.inset(ins, ins);
            RectF ds = new RectF(d); ds.offset(0, S*2.5f);
            c.drawRoundRect(ds, S*5, S*5, glow);
            p.setShader(new LinearGradient(d.left, d.top, d.right, d.bottom, new int[]{-53684, -3928530}, null, Shader.TileMode.CLAMP));
            c.drawRoundRect(d, S*5, S*5, p); p.setShader(null);
            p.setStyle(Paint.Style.STROKE); p.setStrokeWidth(S*1.1f); p.setColor(-2130706433);
            RectF di = new RectF(d); di.inset(S*1.8f, S*1.8f);
            c.drawRoundRect(di, S*3.5f, S*3.5f, p);
            c.restore();
            p.setStyle(Paint.Style.FILL); p.setColor(-659480);
            // Four spikes from the same triangle rotated 0, 90, 180 and 270 degrees about the
            // centre.
            for (int k=0;k<4;k++) {
                c.save(); c.rotate(k*90, cx, cy);
                Path spike = new Path();
                // Each spike's tip is 10.5S from the centre and its 6S wide base is 1.8S from it.
                spike.moveTo(cx, cy - S*10.5f);
                spike.lineTo(S*3 + cx, cy - S*1.8f);
                spike.lineTo(cx - 3*S, cy - S*1.8f);
                spike.close();
                c.drawPath(spike, p);
                c.restore();
            }
            p.setColor(-3928530);
            c.drawCircle(cx, cy, S*2.4f, p);
            p.setColor(-659480);
            c.drawCircle(cx - S*0.7f, cy - 0.7f*S, S*0.8f, p);
            return out;
        }
        case KAWAII: {
            p.setColor(-4703893);
            float rad = w/2f;
            // A flat darker disc 4S lower forms a raised base, followed by a blurred glow 7S
            // lower.
            c.drawCircle(cx, S*4 + cy, rad, p);
            glow.setColor(1725516416);
            glow.setMaskFilter(new BlurMaskFilter(S*8, BlurMaskFilter.Blur.NORMAL));
            // The glow radius is w/2.1, slightly smaller than the disc, so it shows mostly below
            // it.
            c.drawCircle(cx, S*7 + cy, w/2.1f, glow);
            p.setShader(new LinearGradient(0, r.top, 0, r.bottom, new int[]{-1017953, -2536832}, null, Shader.TileMode.CLAMP));
            c.drawCircle(cx, cy, rad, p); p.setShader(null);
            p.setStyle(Paint.Style.STROKE); p.setStrokeWidth(S*1.5f); p.setColor(-1929379841);
            RectF arc = new RectF(r); arc.inset(S*2.5f, S*2.5f);
            // The arc starts at 200 degrees and sweeps 140 clockwise, so it runs over the top from
            // upper left to upper right.
            c.drawArc(arc, 200, 140, false, p);
            p.setStyle(Paint.Style.FILL); p.setColor(-1);
            // five petals around the centre
            for (int k=0;k<5;k++) {
                // Five petals of radius 4.4S placed 5.5S from the centre at 90 + 72k degrees.
                double a = Math.toRadians(k*72 + 90);
                // px is already scaled, while py stays unscaled until the next line, where it is
                // multiplied by S.
                float px = (float)Math.cos(a)*5.5f*S + cx;
                // Subtracting py flips the y axis, so k=0 (90 degrees) lands 5.5S straight above
                // the centre.
                float py = (float)Math.sin(a)*5.5f;
                c.drawCircle(px, cy - py*S, S*4.4f, p);
            }
            p.setColor(-9862);
            c.drawCircle(cx, cy, S*3.6f, p);
            return out;
        }
        case GOLD: {
            glow.setColor(Integer.MIN_VALUE);
            glow.setMaskFilter(new BlurMaskFilter(S*8, BlurMaskFilter.Blur.NORMAL));
            float rad = w/2f;
            c.drawCircle(cx, S*4 + cy, rad, glow);
            // The gradient's end x is 0.9 times the absolute right coordinate, not 90 percent of
            // the width: at size 120 that is 91.8 instead of 102.
            p.setShader(new LinearGradient(r.left, r.top, r.right*0.9f, r.bottom,
                new int[]{-728411, -1587085, -4616386, -2508444}, new float[]{0f, 0.38f, 0.72f, 1f}, Shader.TileMode.CLAMP));
            c.drawCircle(cx, cy, rad, p); p.setShader(null);
            p.setStyle(Paint.Style.STROKE); p.setStrokeWidth(S*1.1f); p.setColor(-856234062);
            c.drawCircle(cx, cy, rad - S*0.6f, p);
            p.setStrokeWidth(S*1); p.setColor(1938778922);
            c.drawCircle(cx, cy, rad - S*3.4f, p);
            p.setStyle(Paint.Style.FILL); p.setColor(-15068666);
            // A 13S square rotated 45 degrees forms a diamond at the centre.
            c.save(); c.rotate(45, cx, cy);
            float half = S*6.5f;
            c.drawRect(cx - half, cy - half, cx + half, cy + half, p);
            c.restore();
            return out;
        }
        default: {
            glow.setColor(1720123187);
            glow.setMaskFilter(new BlurMaskFilter(S*7, BlurMaskFilter.Blur.NORMAL));
            float rad = w/2f;
            c.drawCircle(cx, S*2 + cy, rad, glow);
            p.setShader(new LinearGradient(0, r.top, 0, r.bottom, new int[]{-14275301, -15657716}, null, Shader.TileMode.CLAMP));
            c.drawCircle(cx, cy, rad, p); p.setShader(null);
            p.setStyle(Paint.Style.STROKE); p.setStrokeWidth(S*1.5f); p.setColor(-427360461);
            c.drawCircle(cx, cy, rad - S*0.8f, p);
            p.setStrokeWidth(S*1); p.setColor(1291845632);
            c.drawCircle(cx, cy, rad - S*2.6f, p);
            p.setStyle(Paint.Style.FILL);
            // u is the unit for the drop shape, 1.25S.
            float u = S*1.25f;
            // droplet shape
            Path drop = new Path();
            // Tip at 8u above centre; widest 5.5u each side; bottom at 7u below.
            float top = cy - 8*u;
            drop.moveTo(cx, top);
            // dx is the half width of the drop.
            float dx = 5.5f*u;
            float rx = cx + dx;
            float y1 = cy - 1.5f*u;
            float y2 = 2*u + cy;
            drop.quadTo(rx, y1, rx, y2);
            float y3 = 7*u + cy;
            drop.quadTo(rx, y3, cx, y3);
            float lx = cx - dx;
            drop.quadTo(lx, y3, lx, y2);
            drop.quadTo(lx, y1, cx, top);
            drop.close();
            // The whole drop moves down by 0.5u to balance it inside the disc.
            drop.offset(0, 0.5f*u);
            // Opaque colour so the shader is drawn at full strength.
            p.setColor(0xFF000000);
            float span = 7.5f*u;
            p.setShader(new LinearGradient(0, cy - span, 0, cy + span, new int[]{-3735686, -11741653}, null, Shader.TileMode.CLAMP));
            c.drawPath(drop, p); p.setShader(null);
            p.setColor(-855638017);
            // A small highlight circle below and left of the centre.
            c.drawCircle(cx - 1.8f*u, 1.7f*u + cy, u*1.3f, p);
            return out;
        }
        }
    }

    /**
     * Draws a theme badge into a new size by size bitmap: a shadow, a gradient disc or rounded
     * square, an optional logo clipped to a smaller matching shape, and a light rim; with badgeRot
     * set, the whole drawing is rotated about the centre.
     */
    public Bitmap logoBadge(Th t, Bitmap logo, int size){
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        RectF r = new RectF(0, 0, size, size);
        r.inset(S*1.5f, S*1.5f);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        // badgeCircle chooses between the disc and the rounded square for every pass below.
        boolean circle = t.badgeCircle;
        // The square's corner radius is badgeR times S with no rounding, e.g. 8 px for badgeR 4 at
        // S=2.
        float corner = circle ? r.width()/2f : t.badgeR*S;
        // The save here is matched by the restore at the end, both guarded by the same test.
        if (t.badgeRot != 0f) {
            c.save();
            c.rotate(t.badgeRot, r.centerX(), r.centerY());
        }
        if (circle) {
            p.setColor(-1946157056);
            // The disc shadow is a full circle 1.5S lower.
            c.drawCircle(r.centerX(), r.centerY()+S*1.5f, r.width()/2f, p);
            // Opaque colour before the shader, so the gradient is not faded by the shadow colour's
            // alpha.
            p.setColor(0xFF000000);
            p.setShader(new LinearGradient(0,r.top,0,r.bottom, t.badgeG, null, Shader.TileMode.CLAMP));
            c.drawCircle(r.centerX(), r.centerY(), r.width()/2f, p); p.setShader(null);
        } else {
            p.setColor(1929379840);
            // The square's shadow is offset 1.2S right and 2S down.
            RectF sh = new RectF(r); sh.offset(S*1.2f, S*2);
            c.drawRoundRect(sh, corner, corner, p);
            p.setColor(0xFF000000);
            // The square uses a diagonal gradient with gradPos stops, while the disc uses a
            // vertical one with even spacing.
            p.setShader(new LinearGradient(r.left,r.top,r.right,r.bottom, t.badgeG, gradPos(t.badgeG), Shader.TileMode.CLAMP));
            c.drawRoundRect(r, corner, corner, p); p.setShader(null);
        }
        // A null logo leaves the badge without an image.
        if (logo!=null){
            // The logo area is inset 17 percent of the size on each side, leaving the middle 66
            // percent.
            RectF lp = new RectF(r); lp.inset(r.width()*0.17f, r.height()*0.17f);
            Path clip = new Path();
            // The clip follows the badge shape; the square's radius is cut by 2S, but never below
            // one pixel.
            if (circle) clip.addCircle(lp.centerX(), lp.centerY(), lp.width()/2f, Path.Direction.CW);
            else clip.addRoundRect(lp, Math.max(1,corner - S*2), Math.max(1,corner - S*2), Path.Direction.CW);
            c.save(); c.clipPath(clip);
            // A null source rectangle draws the whole logo stretched to lp, whatever its aspect
            // ratio; FILTER_BITMAP smooths the scaling.
            c.drawBitmap(logo, null, lp, new Paint(Paint.FILTER_BITMAP_FLAG));
            c.restore();
        }
        // The rim is drawn last, over the logo edges.
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(Math.max(1.3f, S*0.9f));
        p.setColor(1090519039);
        if (circle) {
            c.drawCircle(r.centerX(), r.centerY(), r.width()/2f - S*1.5f, p);
        } else {
            // The rim is inset 1.5S with its radius cut by the same amount, and at least one
            // pixel.
            RectF rm = new RectF(r); rm.inset(S*1.5f, S*1.5f);
            c.drawRoundRect(rm, Math.max(1,corner-S*1.5f), Math.max(1,corner-S*1.5f), p);
        }
        // Undoes the rotation save; it happens only when the save did, so save and restore stay
        // paired.
        if (t.badgeRot != 0f) c.restore();
        return out;
    }
}
