/*
 * Adds nothing; implementers receive the IFunctionAreaConstant arrays through it.
 */
package com.ixdaria.afc.cpf;

public interface IAcbFunctionAreaConstant extends IFunctionAreaConstant
{

}
