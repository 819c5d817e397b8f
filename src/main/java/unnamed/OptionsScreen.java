/*
 * Options screen whose menu items switch the board's mode. Each item stores a mode number in the
 * shared game data and then asks the app to apply it. The game data is looked up once in
 * initScreen, so menu handling depends on initScreen having run first.
 */
package unnamed;

public final class OptionsScreen extends GameObject
{
    private GameData boardData;
    
    
    
    public final ActionResult initScreen(int id, Object param)
    {
        super.initScreen(id, param);
        
        // Kept for onMenuSelect, which writes the chosen mode into it.
        boardData = (GameData )app.services.store.get(1190);
        
         ((BackgroundPanel)(getControl(40))).setFill(true, Colors.rgb(255, 0, 120));
        
        
            // Same height adjustment as the settings screen: a canvas 280 high moves the screen up
            // 40 and the background panel down 40.
            int offset;
           
            if ((offset = getCanvas().getHeight() - 240 ) > 0) 
            {
                moveBy(0, -offset);
            }
               
            if (offset > 0)
            {
        
                ((BackgroundPanel)(getControl(40))).translate(0,  offset);
            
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
    
    
    
    public final ActionResult onEvent( CommandEvent event)
    {
        ActionResult res = ActionResult.NOT_HANDLED;
        switch (event.id)
        {
            // Forwards the command as key 13 to the controls; unlike 1073, no sound is played.
            case 1072:
                controls.pressKey( 13, true);
                res =  ActionResult.HANDLED;
                break;

            case 1073:
                close();
                app.sound.play( 4000);
                res =  ActionResult.HANDLED;
                break;
        }
        return res;
    }
    
    
    
    public final ActionResult onMenuSelect( MenuEvent event)
    {
        
         ActionResult ret = ActionResult.NOT_HANDLED;
        // Menu ids map to modes out of order: 1011 gives 2, 1012 gives 1, 1013 gives 4, 1014 gives
        // 3, 1015 gives 6, 1016 gives 5 and 1017 gives 0. applyMode runs right after each setMode,
        // and unknown ids are reported as not handled.
        switch (event.id)
        {
           
            case 1011:
                boardData.setMode( 2);
                ((com.astraware.boardgames.BoardGame)app).applyMode();
                ret = ActionResult.HANDLED;
                break;
            case 1012:
                boardData.setMode( 1);
                ((com.astraware.boardgames.BoardGame)app).applyMode();
                ret = ActionResult.HANDLED;
                break;
            case 1013:
                boardData.setMode( 4);
                ((com.astraware.boardgames.BoardGame)app).applyMode();
                ret = ActionResult.HANDLED;
                break;
            case 1014:
                boardData.setMode( 3);
                ((com.astraware.boardgames.BoardGame)app).applyMode();
                ret = ActionResult.HANDLED;
                break;
            case 1015:
                boardData.setMode( 6);
                ((com.astraware.boardgames.BoardGame)app).applyMode();
                ret = ActionResult.HANDLED;
                break;
            case 1016:
                boardData.setMode( 5);
                ((com.astraware.boardgames.BoardGame)app).applyMode();
                ret = ActionResult.HANDLED;
                break;
            case 1017:
                boardData.setMode( 0);
                ((com.astraware.boardgames.BoardGame)app).applyMode();
                ret = ActionResult.HANDLED;
                break;
            default:
                break;
        }
        return ret;
    }
}
