package app.service.notification

import android.content.Context
import app.settings.UnitSetting
import java.io.Serializable

/**
 * Which prompt the free-time balance calls for, shown through [MoneyNotification]: none while the
 * balance is unlimited ([Value.Begging]), a buy prompt once a rated app's balance is spent
 * ([Value.Warning]) and a rate prompt once an unrated app's is ([Value.Final]).
 */
class NotificationType(private val moneyNotification:MoneyNotification)
{
    sealed class Value:Serializable
    {
        data class Begging(val unit:UnitSetting = UnitSetting()):Value()

        data class Warning(val unit:UnitSetting = UnitSetting()):Value()

        data class Final(val unit:UnitSetting = UnitSetting()):Value()
    }

    fun update(context:Context,notificationTypeValue:Value)
    {
        moneyNotification.show(context,when (notificationTypeValue)
        {
            is Value.Begging -> MoneyNotification.Action.Dismiss(UnitSetting())
            is Value.Warning -> MoneyNotification.Action.BuyApp(UnitSetting())
            is Value.Final -> MoneyNotification.Action.RateApp(UnitSetting())
        })
    }
}
