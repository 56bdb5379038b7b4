package com.ixdaria.client;

// Base type of the delta backup schedules.
public class DeltaSchedule
{

}
