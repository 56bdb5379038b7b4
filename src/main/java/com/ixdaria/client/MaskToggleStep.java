/*
 * Flips a one-element flag shared with other steps and reports the new masking mode on the
 * console.
 */
package com.ixdaria.client;

public class MaskToggleStep extends ConsoleInput
{
  public final ActionResult unmaskedNext = new ActionResult(this);
  public final ActionResult maskedNext = new ActionResult(this);
  private Boolean[] maskState;
  
  public MaskToggleStep(Boolean[] state)
  {
    super();
    this.maskState = state;
  }
  
  public ActionResult execute()
  {
    ActionResult result = unmaskedNext;
    
    // When the flag was true it becomes false and maskedNext is returned; otherwise it becomes
    // true and unmaskedNext is returned.
    if(maskState[0].booleanValue())
    {
      maskState[0] = new Boolean(false);
      
      System.out.println("Password and encryption key will be masked");
      System.out.println("");
      result = maskedNext;
    } 
    else
    {
      maskState[0] = new Boolean(true);
      
      System.out.println("Password and encryption key will NOT be masked");
      System.out.println("");
      result = unmaskedNext;
    }
    
    return result;
  }
}
