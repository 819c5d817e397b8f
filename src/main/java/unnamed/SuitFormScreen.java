/*
 * Suit picker built as a three-by-five grid of choice buttons, each tied to one entry of the game
 * data's suit styles. initScreen creates the buttons with wrap-around neighbour links, configures
 * them and focuses the first. onMessage then keeps the selection mark on whichever button has
 * focus. Canvas flag 208 is set when the screen opens and cleared when it closes.
 */
package unnamed;

public final class SuitFormScreen extends GameObject
{
    /**
     * Held for initScreen and onMessage; boardData is read before super.initScreen runs.
     */
    private com.astraware.boardgames.BoardGame game;
    private GameData boardData;
    
    public SuitFormScreen()
    {
    	game = (com.astraware.boardgames.BoardGame)GameContext.getApp();
        
        setName( "frmsuit");
        
        
    }
    
    public final ActionResult initScreen( int screenId, Object param)
    {
        boardData = (GameData)game.services.store.get( 1190);
        
        super.initScreen( screenId, param);
        
        // Button ids run from 10081 in row order. Within a row each button sits 60 pixels right of
        // the last, and rows are 50 apart, starting at x 10, y 60.
        int id = 10081, x, y;

        x = 10;
        y = 60;
        
        


        //3 rows of 5 suit buttons, with wrap-around navigation
        for (int r = 0; r < 3; r++)
        {
        	
        	for (int c = 0; c < 5; c++)
        {
        	
        	ControlDef borderbtn = new ButtonDef();
            borderbtn.id = id;
            borderbtn.normalStyle = theme.normalStyle;
            borderbtn.selectedStyle = theme.selectedStyle;
            borderbtn.focusedStyle = theme.focusedStyle;
            borderbtn.horizontal.relative = false;
            borderbtn.horizontal.position = x;
            borderbtn.horizontal.align = 0;
            borderbtn.horizontal.extent = 65535;
            borderbtn.horizontal.padding = 0;
            borderbtn.vertical.relative = false;
            borderbtn.vertical.position = y;
            borderbtn.vertical.align = 3;
            borderbtn.vertical.extent = 65535;
            borderbtn.vertical.padding = 0;
            // neighbours[0] is the button one row above (id-5), or control 1 from the first row.
            // [1] is the next button, wrapping to the row start, and [2] is the one below, or
            // control 1 from the last row. [3] is the previous button, wrapping to the row end.
            // For 10085 (row 0, last column) they are 1, 10081, 10090 and 10084.
            if (r == 0)
            {
                borderbtn.neighbours[0] = 1;
            }
            else
            {
                borderbtn.neighbours[0] = ( id- 5);
            }

            if (c == (5-1))
            {
                borderbtn.neighbours[1] = ( id - (5-1));
            }
            else
            {
                borderbtn.neighbours[1] = ( id + 1);
            }
            
            
            if (r == (3-1))
            {
                borderbtn.neighbours[2] = 1;
            }
            else
            {
                borderbtn.neighbours[2] = ( id + 5);
            }
            
            
            if (c == 0)
            {
                borderbtn.neighbours[3] = ( id + (5-1));
            }
            else
            {
                borderbtn.neighbours[3] = ( id - 1);
            }
            
            

            
                               
            controls.add( borderbtn, new com.astraware.boardgames.ChoiceButton( this));
            id++;
            x += 60;
            
            
                
        }
        // x goes back to 10 for each new row while y moves down 50.
        x=10;
        y += 50;
        
        
        }
       
        ((com.astraware.boardgames.ChoiceButton)(getControl(10081))).configure(0, boardData.suitStyles[0], 4900);
        ((com.astraware.boardgames.ChoiceButton)(getControl(10082))).configure(9, boardData.suitStyles[9], 4918);
        ((com.astraware.boardgames.ChoiceButton)(getControl(10083))).configure(10, boardData.suitStyles[10], 4920);
        ((com.astraware.boardgames.ChoiceButton)(getControl(10084))).configure(11, boardData.suitStyles[11], 4922);
        ((com.astraware.boardgames.ChoiceButton)(getControl(10085))).configure(1, boardData.suitStyles[1], 4902);
        ((com.astraware.boardgames.ChoiceButton)(getControl(10086))).configure(2, boardData.suitStyles[2], 4904);
        ((com.astraware.boardgames.ChoiceButton)(getControl(10087))).configure(12, boardData.suitStyles[12], 4924);
        ((com.astraware.boardgames.ChoiceButton)(getControl(10088))).configure(13, boardData.suitStyles[13], 4926);
        ((com.astraware.boardgames.ChoiceButton)(getControl(10089))).configure(3, boardData.suitStyles[3], 4906);
        ((com.astraware.boardgames.ChoiceButton)(getControl(10090))).configure(7, boardData.suitStyles[7], 4914);
        ((com.astraware.boardgames.ChoiceButton)(getControl(10091))).configure(8, boardData.suitStyles[8], 4916);
        ((com.astraware.boardgames.ChoiceButton)(getControl(10092))).configure(14, boardData.suitStyles[14], 4928);
        ((com.astraware.boardgames.ChoiceButton)(getControl(10093))).configure(4, boardData.suitStyles[4], 4908);
        ((com.astraware.boardgames.ChoiceButton)(getControl(10094))).configure(5, boardData.suitStyles[5], 4910);
        ((com.astraware.boardgames.ChoiceButton)(getControl(10095))).configure(6, boardData.suitStyles[6], 4912);
        // The buttons map to suit indices out of id order (10082 gets 9, 10085 gets 1). Each gets
        // string id 4900 plus twice its index, so index 9 uses 4918. Focus and selection start on
        // 10081, which is index 0.
        controls.focus( 10081);
        ((com.astraware.boardgames.ChoiceButton)(getControl( 10081))).setSelected( true);
        
        
        
        
        // Moves the screen up by any height beyond 240 pixels; unlike the other screens, no
        // background panel is shifted.
        int offset;
       
        
        
        //reposition if required
        if ((offset = getCanvas().getHeight() - 240 ) > 0) 
        {
            moveBy(0, -offset);
        }
        
           
        return ActionResult.OK;
    }
    
    public final ActionResult onEvent( CommandEvent evt)
    {
        ActionResult ret = ActionResult.NOT_HANDLED;
        switch (evt.id)
        {
            case 1072:
                controls.pressKey( 13, true);
                app.sound.play( 4000);
                ret = ActionResult.HANDLED;
                break;

            case 1073:
                close();
                app.sound.play( 4000);
                ret = ActionResult.HANDLED;
                break;
        }
        return ret;
    }
    
    
    /**
     * Key and touch events are reported as not handled.
     */
    protected final ActionResult onKey( KeyEvent evt)
    {
        return ActionResult.NOT_HANDLED;
    }
    
    
    protected final ActionResult onTouch( TouchEvent evt)
    {
        return ActionResult.NOT_HANDLED;
    }
    
    
    
    protected final ActionResult onMessage( Message msg)
    {
    
        int i;
        
       if (msg.type == MessageType.OPENED)
        {
        getCanvas().setFlag(208);
            
        }
        
        if (msg.type == MessageType.CLOSED)
        {
            getCanvas().clearFlag(208);
            
        
        }
        
        if (msg.type == MessageType.FOCUS_CHANGED)
        {
            //only the focused suit button stays selected
            for (i = 0; i < 25; i++)
            {
                if (  getControl( (i + 10081)) != null)
                {
                    ((com.astraware.boardgames.ChoiceButton)( getControl( (i + 10081)))).setSelected( false);
                }
            }
            // Focus on a button id selects that button; focus on any id below 10081 empties text
            // control 20 instead.
            if (msg.targetId >= 10081)
            {
                ((com.astraware.boardgames.ChoiceButton)( getControl( msg.targetId))).setSelected( true);
            }
            else
            {
                setText( 20, "");
            }
            game.getCanvas().repaint();
        }
        
        
        // Every message is reported as handled.
        return ActionResult.HANDLED;
    }
    
    
    
    /**
     * Back is reported handled and does nothing else.
     */
    public final ActionResult onBack()
    {
        
      
        return ActionResult.HANDLED;
    }



/**
 * Prepares the view, fills a full-width rectangle starting at y 25, then shows the title.
 */
public final ActionResult onShow()
{
    
    game.prepareView();
       
    
        getCanvas().fillRect(0,25,getCanvas().getWidth(),0,0,0xFF,63503);
    
    
     ((com.astraware.boardgames.BoardGame)app).showTitle();
   
     
    return ActionResult.HANDLED;
}

public final ActionResult onHide()
{
    return ActionResult.HANDLED;
}

}
