/*
 * Static prompt helpers that subclasses use to read console answers; each loops until the trimmed
 * input is acceptable and prints an error line otherwise, and readRequired, readChoice and
 * readYesNo all build on readLine.
 */
package com.ixdaria.client;

import java.io.IOException;

/**
 * Helper class for reading input from the console.
 */
public abstract class ConsoleInput extends ActionListener
{
    protected static String readLine(String prompt)
    throws IOException
    {
        // Surrounding whitespace is trimmed, so an answer of only spaces comes back as an empty
        // string.
        return new LineInput(prompt).readLine().trim();
    }
    
    protected static String readRequired(String prompt)
    throws IOException
    {
        String value;
        while(true)
        {
            value = readLine(prompt + " : ");
            // Only an empty trimmed answer is rejected, and the error names the field by its bare
            // prompt without the ' : ' suffix.
            if("".equals(value))
            {
                System.out.println("[ERROR] " + prompt + " cannot be empty.");
            }
            else
            {
                break;
            }
        }
        return value;
    }
    
    protected static int readChoice(String prompt)
    throws IOException
    {
        String choice;
        while(true)
        {
            choice = readLine(prompt);
            if("1".equals(choice))
            {
                return 1;
            }
            else if("2".equals(choice))
            {
                return 2;
            }
            
            System.out.println("[ERROR] Please enter either 1 or 2");
        }
    }
    
    protected static boolean readYesNo(String prompt)
    throws IOException
    {
        String choice;
        while(true)
        {
            // Upper-casing lets 'y' and 'n' count as well, and since input is already trimmed, ' y
            // ' is accepted too.
            choice = readLine(prompt).toUpperCase();
            if("Y".equals(choice))
            {
                return true;
            }
            else if("N".equals(choice))
            {
                return false;
            }
            
            System.out.println("[ERROR] Please enter either 'Y' or 'N'");
        }
    }
}
