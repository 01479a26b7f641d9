/*
 * Carries optional style overrides for CountdownView, built through its Builder. A null field
 * means "not set", and dynamicShow skips it, so the view keeps its current value for that field.
 * Boxed types are used so that null can stand for "not set".
 */
package mall.orange.ui.widget.countdownview;

/**
 * desc : 倒计时的动态样式；未设置的项保持 CountdownView 当前的样式
 */
public class DynamicConfig {

    /**
     * These fields are package-private so CountdownView.dynamicShow can read them directly; they
     * stay final once built.
     */
    final Integer timeTextColor;
    final Integer suffixTextColor;
    final Boolean timeTextBold;
    final Boolean convertDaysToHours;

    private DynamicConfig(Builder builder) {
        timeTextColor = builder.timeTextColor;
        suffixTextColor = builder.suffixTextColor;
        timeTextBold = builder.timeTextBold;
        convertDaysToHours = builder.convertDaysToHours;
    }

    public static class Builder {

        private Integer timeTextColor;
        private Integer suffixTextColor;
        private Boolean timeTextBold;
        private Boolean convertDaysToHours;

        /**
         * 数字的颜色
         */
        public Builder setTimeTextColor(int color) {
            timeTextColor = color;
            return this;
        }

        /**
         * 分隔符（":"、"天"）的颜色
         */
        public Builder setSuffixTextColor(int color) {
            suffixTextColor = color;
            return this;
        }

        public Builder setTimeTextBold(boolean bold) {
            timeTextBold = bold;
            return this;
        }

        /**
         * true 时天数折算进小时，如 30 小时显示为 30:00:00 而不是 1天06:00:00
         */
        public Builder setConvertDaysToHours(boolean convert) {
            convertDaysToHours = convert;
            return this;
        }

        /**
         * Copies the builder's current values, so changing the builder later does not alter a
         * config that was already built.
         */
        public DynamicConfig build() {
            return new DynamicConfig(this);
        }
    }
}
