package com.ixdaria.client;

/**
 * Empty interface to mark a class as a record
 */
public interface Record
{
}
