/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.brivaza.alarmprayers;

public class ScheduleAlarmManagerUpdates {

}
