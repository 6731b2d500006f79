package resources

import com.github.aldano.screenfilter.app.android.R

/**
 * The XML attributes of the inline seek bar preference: app:min, android:max, app:labelTemplate
 * ("{}" stands for the value) and app:persistenceStrategy (a class name).
 */
object Styleable
{
    val inlineSeekBarPreference: IntArray = R.styleable.InlineSeekBarWithFeedbackPreference
    val min: Int = R.styleable.InlineSeekBarWithFeedbackPreference_min
    val max: Int = R.styleable.InlineSeekBarWithFeedbackPreference_android_max
    val labelTemplate: Int = R.styleable.InlineSeekBarWithFeedbackPreference_labelTemplate
    val persistenceStrategy: Int = R.styleable.InlineSeekBarWithFeedbackPreference_persistenceStrategy
}
