/*
 * Console menu that lists the available languages two to a row, shows the current one and reads a
 * number to switch the server profile's language, saving the profile when it changes. A blank
 * answer, an unchanged choice and a successful change all return keepResult; an exception thrown
 * while choosing is printed and returns errorResult.
 */
package com.ixdaria.client;

import java.io.IOException;

class LanguageMenu extends ConsoleInput
{
    public final ActionResult 
        keepResult  = new ActionResult(this),
        errorResult = new ActionResult(this);
        
    private ClientContext context;
    
    /**
     * Shared by all instances and loaded once, on first use, from whichever context asks first;
     * later menus reuse it.
     */
    protected static Language[] languages = null;
    
    public LanguageMenu(ClientContext context)
    {
        this.context = context;
    }
    
    public ActionResult execute()
    {
        try
        {
            return this.chooseLanguage(context.getServerProfile());
        }
        catch(Exception e)
        {
            System.out.println(e.getMessage());
            e.printStackTrace();
            return errorResult;
        }
    }

    private ActionResult chooseLanguage(ProfileConfigFile settings)
    throws IOException
    {
        
        Language[] langs = this.getLanguages();
        
        System.out.println("Language List: ");
        System.out.println("----------");
        for(int i = 0; i < langs.length; i++)
        {
            // two entries per line
            String language = (i + 1 < 10 ? " (" : "(") + (i + 1) + "). " + langs[i].toString();
            
            // Even indexes stay on the line and odd ones end it, so with an odd count the blank
            // println below closes the last row.
            if(i % 2 == 0)
            {
                System.out.print(this.padRight(language, 35));
            }
            else
            {
                System.out.println(this.padRight(language, 35));
            }
        }
        
        System.out.println("");
        
        int pos = Language.findIndex(langs, settings.getLanguage());
        
        if(pos != -1)
        {
            System.out.println("Current Language: " + langs[pos]);
            System.out.println("");
        }
        
        while(true)
        {
            // The answer is not trimmed, so ' 2' fails parseInt and loops as invalid, while an
            // empty line keeps the current language.
            String value = new LineInput("Which language do you want set ? ").readLine();
            if("".equals(value))
            {
                System.out.println("No Language changed !");
                return this.keepResult;
            }
            
            try
            {
                int index = Integer.parseInt(value);
                // Shown numbers start at 1, so input 1 maps to langs[0] and langs.length is the
                // highest valid answer.
                if(index <= 0 || index > langs.length)
                {
                    System.out.println("Invalid input");
                    continue;
                }
                
                String code = langs[index-1].getCode();
                if(code.equals(settings.getLanguage()))
                {
                    System.out.println("Chosen Language is same as Current Language. No Language changed !");
                    return this.keepResult;
                }
                
                settings.setLanguage(code);
                // The code is set before saving, so if save throws, the in-memory profile already
                // holds the new code while execute returns errorResult.
                settings.save();
                
                System.out.println("Your language is changed to " + langs[index-1] + " !");
                return this.keepResult;
            }
            catch(NumberFormatException e)
            {
                System.out.println("Invalid input. Error=" + e.getMessage());
            }
        }
    }
    
    public String padRight(String text, int limit)
    {
        // Text at or beyond the limit is returned unchanged, not cut.
        String padding = text;
        while (padding.length() < limit)
        {
            padding = padding + " ";
        }
        
        return padding;
    }
    
    public Language[] getLanguages()
    {
        if(languages == null)
        {
            languages = context.getLanguages(false);
        }
        
        return languages;
    }
}
