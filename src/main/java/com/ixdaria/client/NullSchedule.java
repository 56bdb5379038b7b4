/*
 * Implements ScheduleListener with an empty body, declaring no members of its own.
 */
package com.ixdaria.client;

public class NullSchedule
  implements ScheduleListener {}
