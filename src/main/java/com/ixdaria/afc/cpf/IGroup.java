package com.ixdaria.afc.cpf;

/**
 * <p><b>IGroup</b>
 * <p><i>IGroup is identified as the top level of the group hierarchy</i>
 */
public interface IGroup
{
}
