package com.ixdaria.afc.cpf;

/**
 * <p>
 * Title: Tuple Interface
 * </p>
 * 
 * <p>
 * Description: tag interface for any tuple class
 * </p>
 */
public interface ITuple
{
}
