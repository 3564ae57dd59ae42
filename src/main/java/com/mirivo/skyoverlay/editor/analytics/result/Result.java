/*
 * Defines a fixed set of singleton results, each holding one Integer or String value, and turns
 * any of them into an android Bundle with a single entry under the key "value". The nested
 * abstract classes (AdjustResult, LevelResult and so on) do not extend Result; they only group
 * related result classes. Each concrete class passes its constant to the private Result
 * constructor and exposes its only instance as INSTANCE. A caller picks an instance and calls
 * toBundle, which hands the stored value to bundleOf.
 */
package com.mirivo.skyoverlay.editor.analytics.result;

import android.os.Bundle;

/**
 * Because the constructor is private, only classes nested in this file can extend Result, so the
 * set of results is closed to this file.
 */
public abstract class Result<T> {

    /**
     * Marker's constructor is private, so this field holds the only Marker there can be.
     */
    public static final Marker MARKER = new Marker();

    /**
     * Set once by the constructor. In every subclass here it is an Integer (0 or 1) or a String,
     * so one of the two branches in bundleOf always matches.
     */
    private final T value;

    private Result(T value) {
        this.value = value;
    }


    /**
     * The result is a fresh Bundle on each call, so callers may change it without affecting later
     * calls.
     */
    public final Bundle toBundle() {
        return bundleOf(value);
    }

    /**
     * The method's own type parameter T hides the class's T, so any object is accepted, not just
     * this result's type. An Integer is stored with putInt and a String with putString, both under
     * "value". Any other type, including null (instanceof is false for null), yields an empty
     * Bundle. Example: LevelLow.INSTANCE.toBundle() returns a Bundle whose getInt("value") is 0.
     */
    public final <T> Bundle bundleOf(T value) {
        Bundle bundle = new Bundle();

        if (value instanceof Integer) {
            bundle.putInt("value", (Integer) value);
        } else if (value instanceof String) {
            bundle.putString("value", (String) value);
        }

        return bundle;
    }

    /**
     * Stores the Integer 1. It sits directly under Result rather than in a group class.
     */
    public static final class Success extends Result<Integer> {

        /**
         * The instance is created eagerly when the class loads, and no other can be made, so
         * results can be compared by reference.
         */
        public static final Result.Success INSTANCE = new Result.Success();

        private Success() {
            super(1);
        }
    }

    /**
     * Five string results: "Plus_B", "Plus_A", "Minus_B", "Minus_A" and "Default". A reader must
     * use getString for them.
     */
    public static abstract class AdjustResult {

        public static final class PlusB extends Result<String> {

            public static final PlusB INSTANCE = new PlusB();

            private PlusB() {
                super("Plus_B");
            }
        }

        public static final class PlusA extends Result<String> {

            public static final PlusA INSTANCE = new PlusA();

            private PlusA() {
                super("Plus_A");
            }
        }

        public static final class MinusB extends Result<String> {

            public static final MinusB INSTANCE = new MinusB();

            private MinusB() {
                super("Minus_B");
            }
        }

        public static final class MinusA extends Result<String> {

            public static final MinusA INSTANCE = new MinusA();

            private MinusA() {
                super("Minus_A");
            }
        }

        public static final class DefaultAdjust extends Result<String> {

            public static final DefaultAdjust INSTANCE = new DefaultAdjust();

            private DefaultAdjust() {
                super("Default");
            }
        }
    }

    /**
     * Integer results: LevelHigh stores 1 and LevelLow stores 0.
     */
    public static abstract class LevelResult {

        public static final class LevelHigh extends Result<Integer> {

            public static final LevelHigh INSTANCE = new LevelHigh();

            private LevelHigh() {
                super(1);
            }
        }

        public static final class LevelLow extends Result<Integer> {

            public static final LevelLow INSTANCE = new LevelLow();

            private LevelLow() {
                super(0);
            }
        }
    }

    /**
     * FlagSet stores 1 and FlagClear stores 0, both with putInt.
     */
    public static abstract class FlagResult {

        public static final class FlagClear extends Result<Integer> {

            public static final FlagClear INSTANCE = new FlagClear();

            private FlagClear() {
                super(0);
            }
        }

        public static final class FlagSet extends Result<Integer> {

            public static final FlagSet INSTANCE = new FlagSet();

            private FlagSet() {
                super(1);
            }
        }
    }

    /**
     * Checked stores 1 and Unchecked stores 0.
     */
    public static abstract class CheckResult {

        public static final class Checked extends Result<Integer> {

            public static final Checked INSTANCE = new Checked();

            private Checked() {
                super(1);
            }
        }

        public static final class Unchecked extends Result<Integer> {

            public static final Unchecked INSTANCE = new Unchecked();

            private Unchecked() {
                super(0);
            }
        }
    }

    /**
     * Visible stores 1 and Hidden stores 0.
     */
    public static abstract class VisibilityResult {

        public static final class Visible extends Result<Integer> {

            public static final Visible INSTANCE = new Visible();

            private Visible() {
                super(1);
            }
        }

        public static final class Hidden extends Result<Integer> {

            public static final Hidden INSTANCE = new Hidden();

            private Hidden() {
                super(0);
            }
        }
    }

    /**
     * SwitchOn stores 1 and SwitchOff stores 0.
     */
    public static abstract class SwitchResult {

        public static final class SwitchOn extends Result<Integer> {

            public static final SwitchOn INSTANCE = new SwitchOn();

            private SwitchOn() {
                super(1);
            }
        }

        public static final class SwitchOff extends Result<Integer> {

            public static final SwitchOff INSTANCE = new SwitchOff();

            private SwitchOff() {
                super(0);
            }
        }
    }

    /**
     * Unlike the on/off groups, orientation is a String: "Portrait" or "Landscape", so getInt
     * would not find it.
     */
    public static abstract class OrientationResult {

        public static final class Portrait extends Result<String> {

            public static final Portrait INSTANCE = new Portrait();

            private Portrait() {
                super("Portrait");
            }
        }

        public static final class Landscape extends Result<String> {

            public static final Landscape INSTANCE = new Landscape();

            private Landscape() {
                super("Landscape");
            }
        }
    }

    /**
     * StateOn stores 1 and StateOff stores 0.
     */
    public static abstract class StateResult {

        public static final class StateOn extends Result<Integer> {

            public static final StateOn INSTANCE = new StateOn();

            private StateOn() {
                super(1);
            }
        }

        public static final class StateOff extends Result<Integer> {

            public static final StateOff INSTANCE = new StateOff();

            private StateOff() {
                super(0);
            }
        }
    }

    /**
     * ModeZero stores 0 and ModeOne stores 1; the value matches the digit in the class name.
     */
    public static abstract class ModeResult {

        public static final class ModeZero extends Result<Integer> {

            public static final ModeZero INSTANCE = new ModeZero();

            private ModeZero() {
                super(0);
            }
        }

        public static final class ModeOne extends Result<Integer> {

            public static final ModeOne INSTANCE = new ModeOne();

            private ModeOne() {
                super(1);
            }
        }
    }

    /**
     * Timer results carry strings such as "3", "5", "10" and "OFF". Values are stored with
     * putString, so a reader must use getString, not getInt, even for the numeric-looking ones.
     */
    public static abstract class TimerResult {

        /**
         * The group has six members. Besides the values listed above, Timer7 writes "7" and
         * Timer15 writes "15".
         */
        public static final class Timer3 extends Result<String> {

            public static final TimerResult.Timer3 INSTANCE = new TimerResult.Timer3();

            private Timer3() {
                super("3");
            }
        }

        public static final class Timer7 extends Result<String> {

            public static final TimerResult.Timer7 INSTANCE = new TimerResult.Timer7();

            private Timer7() {
                super("7");
            }
        }

        public static final class TimerOff extends Result<String> {

            public static final TimerResult.TimerOff INSTANCE = new TimerResult.TimerOff();

            private TimerOff() {
                super("OFF");
            }
        }

        public static final class Timer5 extends Result<String> {

            public static final TimerResult.Timer5 INSTANCE = new TimerResult.Timer5();

            private Timer5() {
                super("5");
            }
        }

        public static final class Timer10 extends Result<String> {

            public static final TimerResult.Timer10 INSTANCE = new TimerResult.Timer10();

            private Timer10() {
                super("10");
            }
        }

        public static final class Timer15 extends Result<String> {

            public static final TimerResult.Timer15 INSTANCE = new TimerResult.Timer15();

            private Timer15() {
                super("15");
            }
        }
    }

    /**
     * ToggleOn stores 1 and ToggleOff stores 0.
     */
    public static abstract class ToggleResult {

        public static final class ToggleOn extends Result<Integer> {

            public static final ToggleOn INSTANCE = new ToggleOn();

            private ToggleOn() {
                super(1);
            }
        }

        public static final class ToggleOff extends Result<Integer> {

            public static final ToggleOff INSTANCE = new ToggleOff();

            private ToggleOff() {
                super(0);
            }
        }
    }

    /**
     * Ten string results: a "1st_" or "2nd_" prefix followed by "Default", a range or a single
     * number. The bands differ between tiers: the first tier uses "70_99" and the second uses
     * "71_100". A reader must therefore match the exact string for each tier rather than a shared
     * range.
     */
    public static abstract class TierResult {

        public static final class SecondTierDefault extends Result<String> {

            public static final SecondTierDefault INSTANCE = new SecondTierDefault();

            private SecondTierDefault() {
                super("2nd_Default");
            }
        }

        public static final class SecondTier71To100 extends Result<String> {

            public static final SecondTier71To100 INSTANCE = new SecondTier71To100();

            private SecondTier71To100() {
                super("2nd_71_100");
            }
        }

        public static final class SecondTier51To69 extends Result<String> {

            public static final SecondTier51To69 INSTANCE = new SecondTier51To69();

            private SecondTier51To69() {
                super("2nd_51_69");
            }
        }

        public static final class SecondTier30To50 extends Result<String> {

            public static final SecondTier30To50 INSTANCE = new SecondTier30To50();

            private SecondTier30To50() {
                super("2nd_30_50");
            }
        }

        public static final class SecondTier29 extends Result<String> {

            public static final SecondTier29 INSTANCE = new SecondTier29();

            private SecondTier29() {
                super("2nd_29");
            }
        }

        public static final class FirstTierDefault extends Result<String> {

            public static final TierResult.FirstTierDefault INSTANCE = new TierResult.FirstTierDefault();

            private FirstTierDefault() {
                super("1st_Default");
            }
        }

        public static final class FirstTier70To99 extends Result<String> {

            public static final TierResult.FirstTier70To99 INSTANCE = new TierResult.FirstTier70To99();

            private FirstTier70To99() {
                super("1st_70_99");
            }
        }

        public static final class FirstTier51To69 extends Result<String> {

            public static final TierResult.FirstTier51To69 INSTANCE = new TierResult.FirstTier51To69();

            private FirstTier51To69(){
                super("1st_51_69");
            }
        }

        public static final class FirstTier30To50 extends Result<String> {

            public static final TierResult.FirstTier30To50 INSTANCE = new TierResult.FirstTier30To50();

            private FirstTier30To50() {
                super("1st_30_50");
            }
        }

        public static final class FirstTier29 extends Result<String> {

            public static final TierResult.FirstTier29 INSTANCE = new TierResult.FirstTier29();

            private FirstTier29() {
                super("1st_29");
            }
        }
    }

    /**
     * Ratios are written with hyphens ("1-1", "4-3") or the word "Full", not with colons.
     */
    public static abstract class RatioResult {

        public static final class RatioOneToOne extends Result<String> {

            public static final RatioOneToOne INSTANCE = new RatioOneToOne();

            private RatioOneToOne() {
                super("1-1");
            }
        }

        public static final class RatioFull extends Result<String> {

            public static final RatioFull INSTANCE = new RatioFull();

            private RatioFull() {
                super("Full");
            }
        }

        public static final class RatioFourThree extends Result<String> {

            public static final RatioFourThree INSTANCE = new RatioFourThree();

            private RatioFourThree() {
                super("4-3");
            }
        }
    }

    /**
     * BinaryOne stores 1 and BinaryZero stores 0.
     */
    public static abstract class BinaryResult {

        public static final class BinaryOne extends Result<Integer> {

            public static final BinaryOne INSTANCE = new BinaryOne();

            private BinaryOne() {
                super(1);
            }
        }

        public static final class BinaryZero extends Result<Integer> {

            public static final BinaryZero INSTANCE = new BinaryZero();

            private BinaryZero() {
                super(0);
            }
        }
    }

    /**
     * Has no fields or methods; it carries no data, and MARKER is its only instance.
     */
    public static final class Marker {
        private Marker() {
        }
    }
}
