/*
 * Help screen whose text is assembled when it opens, from string-table entries chosen by trial
 * state, the app's alternate flag and whether a shop and purchase menu are set up. Placeholders in
 * the text are then filled in. Command 1073 closes it with a sound.
 */
package unnamed;

public final class HelpScreen extends GameObject
{
    protected final ActionResult onShow()
    {
    
        getCanvas().setColor(0xFFFF);
        getCanvas().setShading(0, 0, 100, 0, 0XFF, 0);
        ((com.astraware.boardgames.BoardGame)app).showTitle();
        
        return ActionResult.HANDLED;
    }
    protected final ActionResult onMessage( Message msg)
    {
        if (msg.type == MessageType.OPENED)
        {
            // A blank-line separator follows each section except the last one.
            String separator = "\n \n";
            StringBuffer s = new StringBuffer();
            String helpStr;
            
            if(((com.astraware.boardgames.BoardGame)app).isTrial())
            {
                helpStr = strings.get( 5027);
                s.append(helpStr + separator);
            }
            
            
            helpStr = strings.get( 5020);
            s.append(helpStr + separator);

            
            
            if(app.isAlternate())
            {    
        
                helpStr = strings.get( 5022);
                s.append(helpStr + separator);
            }
            else
            {
                helpStr = strings.get( 5021);
                s.append(helpStr + separator);
            }
                
            
            
            
            
            helpStr = strings.get( 5023);
            s.append(helpStr + separator);
            
            // Purchase text is added only when property C2M-BuySetup contains "menu" and the app
            // has a shop: string 5025 for trial builds, 5024 for others. If either condition is
            // missing, neither string is added.
            String manyGames = app.getProperties().getProperty( "C2M-BuySetup");
            
            
            if(((com.astraware.boardgames.BoardGame)app).isTrial() && ((manyGames != null) && (manyGames.indexOf("menu") !=-1) && (((com.astraware.boardgames.BoardGame)app).getShop() != null)))
            {
                
                helpStr = strings.get( 5025);
                s.append(helpStr + separator);
                    
            }
            else if (((manyGames != null) && (manyGames.indexOf("menu") !=-1) && (((com.astraware.boardgames.BoardGame)app).getShop() != null)))
            {
                helpStr = strings.get( 5024);
                s.append(helpStr + separator);
            }
            
            
            helpStr = strings.get( 5026);
            s.append(helpStr);
             
            
            
            //stringBuffer to string
            setText( 1105, s.toString());
            
            
                            
            // #n becomes 15. #a and #b then get the custom name when one is set; otherwise they
            // get string 5012 in a trial and string 2357 in the full app.
            replaceText( 1105, "#n", String.valueOf(15));
            
            String str;
            
            if((str =((com.astraware.boardgames.BoardGame)app).getCustomName()) != null)
            {
                replaceText( 1105, "#a", str);
                replaceText( 1105, "#b", str);
            }
            else if(((com.astraware.boardgames.BoardGame)app).isTrial())
            {
                replaceText( 1105, "#a", strings.get(5012));
                replaceText( 1105, "#b", strings.get(5012));
            }
            else
            {
                replaceText( 1105, "#a", strings.get(2357));
                replaceText( 1105, "#b", strings.get(2357));
            }
      
           
        }
        // Every message is reported as handled, not only OPENED.
        return ActionResult.HANDLED;
    }
    
    protected final ActionResult onEvent( CommandEvent event)
    {
        ActionResult ret = ActionResult.NOT_HANDLED;
        if (event.type == CommandType.TRIGGERED)
        {
            switch (event.id)
            {
                    case 1073:
                    close();
                    ret = ActionResult.HANDLED;
                    break;
            }
        }
        // The sound plays only for a command this screen handled.
        if (ret ==  ActionResult.HANDLED)
        {
            app.sound.play( 4000);
        }
        return ret;
    }
}
