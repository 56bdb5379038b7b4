/*
 * Empty interface whose implementers inherit the IFunctionAreaConstant arrays.
 */
package com.ixdaria.afc.cpf;

public interface IObmFunctionAreaConstant extends IFunctionAreaConstant
{

}
