/*
 * Contributes no members of its own, only the IFunctionAreaConstant arrays.
 */
package com.ixdaria.afc.cpf;

public interface IObsFunctionAreaConstant extends IFunctionAreaConstant
{

}
