/*
 * Reply signalling success; it carries no data beyond its type.
 */
package com.ixdaria.client;

public class OkReply extends Reply
{
}
