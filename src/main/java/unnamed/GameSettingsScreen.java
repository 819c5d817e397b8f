/*
 * Settings dialog that copies stored preferences into toggle controls when it opens and writes
 * them back only on confirm. initScreen fills the controls from the preference record under key
 * 1190. hasChanges compares each control still on screen with that record, and applySettings
 * copies the values back. Command 1073 and menu item 1 run that pair and then close, while key 27
 * and menu item 2 close without saving. The sound toggle is applied as soon as it changes rather
 * than on confirm.
 */
package unnamed;

public final class GameSettingsScreen extends GameObject
{
   
       
    public final ActionResult initScreen(int id, Object param)
    {
        super.initScreen(id, param);
        
        //initialize settings
        DataStore store;
        store = (DataStore)( getObject(0xe));
        GameData boardData = (GameData)store.get( 1190);
        Preferences prefs = boardData.preferences;
        
        // Boolean preferences become 1 or 0 on the toggles; hasChanges and applySettings read them
        // back as value == 1.
        setValue( 1241, (prefs.showMoves)?1:0);
        setValue( 1243, (prefs.fastPlay)?1:0);
        setValue( 1242, (prefs.quickMove)?1:0);
        setValue( 1244, (prefs.doubling.enabled)?1:0);
        setValue( 1247, (prefs.showAllDice)?1:0);
        setValue( 1248, (prefs.showHighlights)?1:0);
        // setLabel stores the raw points-to-win number as the control value and builds its text.
        setLabel( prefs.scoring.pointsToWin);
        
        
        BackgroundPanel bg = (BackgroundPanel)( getControl( 40));
        bg.setFill(true, Colors.rgb(255, 0, 120));
        
            // On canvases taller than 240 the screen moves up by the excess and the background
            // panel moves down by the same amount; a height of 320 gives offset 80 each way. At
            // 240 or less the offset is zero or negative and nothing moves.
            int offset;
            if ((offset = getCanvas().getHeight() - 240 ) > 0) 
            {
                moveBy(0, -offset);
            }
               
            if (offset > 0)
            {
        
                bg.translate(0,  offset);
            
            }
            
        // Unless the caller passes Boolean.TRUE, controls 1246 and 10060 are removed. hasChanges
        // and applySettings then skip points-to-win, because they test hasControl first.
        if(param == null || !param.equals(Boolean.TRUE) )
        {    
            removeControl( 1246);
            removeControl( 10060);
        }
        
        return ActionResult.OK;
    }

    
    protected final ActionResult onShow()
    {
                        
        ((com.astraware.boardgames.BoardGame)app).prepareView();
        ((com.astraware.boardgames.BoardGame)app).showTitle();
        ((com.astraware.boardgames.BoardGame)app).showBoard();
        ((com.astraware.boardgames.BoardGame)app).showButtons();  
        
         return  ActionResult.HANDLED;
    }
    
    
    protected final ActionResult onMessage( Message msg)
    {
        ActionResult ret = ActionResult.NOT_HANDLED;
        if (msg.type == MessageType.OPENED)
        {
            // Control 1043 is 0 when sound is on, the opposite of the other toggles; onMenuSelect
            // reads it the same inverted way.
            setValue( 1043, (app.sound.isEnabled())?0:1);//sound
            ret = ActionResult.HANDLED;
        }
        // Focus changes force a repaint but leave ret unchanged, so this message is still reported
        // as not handled.
        if (msg.type == MessageType.FOCUS_CHANGED)
        {
            getCanvas().repaint();
        }
        return ret;
    }
    
    
    
    public final ActionResult onEvent( CommandEvent event)
    {
        ActionResult res = ActionResult.NOT_HANDLED;
        switch (event.id)
        {
            // Forwards command 1072 to the controls as a press of key 13, then plays sound 4000.
            case 1072:
                
                controls.pressKey( 13, true);
                 res = ActionResult.HANDLED;
               
                app.sound.play( 4000);
                break;

            // Saves only when some control differs from its stored value, then closes either way.
            case 1073:
                if (this.hasChanges())
                {
                    this.applySettings();
                }
                close();
                app.sound.play( 4000);
                res = ActionResult.HANDLED;
                break;
            }
            return res;
    }
    
    protected final ActionResult onKey( KeyEvent event)
    {
        ActionResult ret = ActionResult.NOT_HANDLED;
        switch (event.keyChar)
        {
            // Key character 27 closes without applying pending changes.
            case 27:
                close();
                ret = ActionResult.HANDLED;
                break;
            default:
                break;
        }
        return ret;
    }
    
    public final ActionResult onMenuSelect( MenuEvent menuSelect)
    {
        ActionResult ret = ActionResult.NOT_HANDLED;
                                
        boolean on;
        
        switch (menuSelect.id)
        {
           
            // Both the enabled and active sound flags follow the toggle.
            case 1043:
                 on = (((ToggleEvent)menuSelect).value == 0);
                app.sound.setEnabled( on);
                app.sound.setActive( on);
                ret = ActionResult.HANDLED;
                
                break;
            
            // Only the label and control value change here; the preference waits for
            // applySettings, and the event stays reported as not handled.
            case 1246:
                setLabel(((SelectEvent)menuSelect).value);
                break;
                
            // Closes without saving.
            case 2:
                close();
                ret = ActionResult.HANDLED;
                break;
                
            case 1: // save
                if (this.hasChanges())
                {
                   this.applySettings();
                }
                close();
                ret = ActionResult.HANDLED;
                break;
                
                
            // Opens a SubForm under id 10060 through the store service; reported as not handled.
            case 10060:
                this.app.services.store.open( 10060, new SubForm(), null);
                break;

        }
        
        return ret;
    }
    
    
    
    
    /**
     * Returns true at the first control whose value differs from its preference; controls removed
     * in initScreen are not compared. Points-to-win is compared as a raw number, the others as
     * value == 1.
     */
    private boolean hasChanges()
    {
        GameApp game = (com.astraware.boardgames.BoardGame)( getObject( 1));
        GameData boardData = (GameData)game.services.store.get( 1190);
        Preferences preferences = boardData.preferences;
        
       
        if (this.hasControl( 1241))
        {
            if (preferences.showMoves != (getValue( 1241) == 1))
            {
                return true;
            }
        }
        
        if (this.hasControl( 1243))
        {
            if (preferences.fastPlay != (getValue( 1243) == 1))
            {
                return true;
            }
        }
      
        if (this.hasControl( 1242))
        {
            if (preferences.quickMove != (getValue( 1242) == 1))
            {
                return true;
            }
        }
        
        if (this.hasControl( 1244))
        {
            if (preferences.doubling.enabled != (getValue( 1244) == 1))
            {
                return true;
            }
        }
        
        if (this.hasControl( 1247))
        {
            if (preferences.showAllDice != (getValue( 1247) == 1))
            {
                return true;
            }
        }
        
        if (this.hasControl( 1246))
        {
            if (preferences.scoring.pointsToWin != getValue( 1246))
            {
                return true;
            }
        }
        
        if (this.hasControl( 1248))
        {
            if (preferences.showHighlights != (getValue( 1248) == 1))
            {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Writes each present control back into the same preference object; both callers ignore the
     * HANDLED result.
     */
    private ActionResult applySettings()
    {
        GameApp game;
        game = (com.astraware.boardgames.BoardGame)( getObject( 1));
        GameData boardData = (GameData)( game.services.store.get( 1190));
        Preferences preferences = boardData.preferences;
    
        
        if (this.hasControl( 1241))
        {
            preferences.showMoves = (getValue( 1241) == 1);
        }
        if (this.hasControl( 1243))
        {
            preferences.fastPlay = (getValue( 1243) == 1);
        }
        if (this.hasControl( 1242))
        {
            preferences.quickMove = (getValue( 1242) == 1);
        }
        if (this.hasControl( 1244))
        {
            preferences.doubling.enabled = (getValue( 1244) == 1);
        }
        if (this.hasControl( 1247))
        {
            preferences.showAllDice = (getValue( 1247) == 1);
        }
        if (this.hasControl( 1248))
        {
            preferences.showHighlights = (getValue( 1248) == 1);
        }
        if (this.hasControl( 1246))
        {
            preferences.scoring.pointsToWin = getValue( 1246);
        }
        
        return ActionResult.HANDLED;
    }
    
    /**
     * The label is string 0x8e9, a space, then the string at 0x8EA plus choice, so choice 2 uses
     * 0x8EC. The choice itself becomes the control value, which hasChanges and applySettings treat
     * as points-to-win.
     */
    private void setLabel(int choice)
    {
        String label = strings.get( 0x8e9) +" "+ strings.get( choice+ 0x8EA);
        setValue( 1246, choice);
        setText( 1246, label);
    }
}
