package app.db.entity

/**
 * What a stored schedule time is based on: nothing, a clock time, or sunrise/sunset at a place.
 */
enum class ScheduleType
{
    None,
    TimeBased,
    SunBased,
}
