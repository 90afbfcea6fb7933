/*
 * Maps each sync order kind to a newly created command of the matching class; every enum constant
 * has a case, so any non-null argument yields a non-null command.
 */
package com.alipay.android.phone.wealth.tally.command;

/**
 * Command对象建造类，其根据CommandEnum生成相应的Command
 */
public class CommandBuilder {

	/**
     * 子类的command对象，其根据CommandEnum来生成不同的类型
     * @param commandEnum CommandEnum类型，其定义了command的类型
     * @return
     */
    public static Command build(Command.CommandEnum commandEnum) {
        // This stays null only if the enum gains a constant with no case below, and the caller
        // then receives null.
        Command command = null;
        
        // Switching on a null commandEnum throws NullPointerException instead of returning null.
        switch (commandEnum) {
            // Each call builds a fresh object, so a payload set on one command never reaches
            // another.
            case UPDATE:
                command = new UpdateCommand();
                break;
            case COMMIT:
                command = new CommitCommand();
                break;
            case CONFIRM:
                command = new ConfirmCommand();
                break;
            case DATARESET:
            	command = new DataResetCommand();
                break;
            case VERSION:
            	command = new VersionCommand();
            	break;
            case LOAD : 
            	command = new LoadCommand();
            	break;
            case MESSAGE:
            	command = new MessageCommand();
            	break;
            case DIALOG:
            	command = new DialogCommand();
            	break;
            case SURVEY:
            	command = new SurverCommand();
            	break;
            case FLOWOPERATOR:
            	command = new FlowOperatorCommand();
            	break;
            case ACCOUNTOPERATOR:
            	command = new AccountInfoOperatorCommand();
            	break;
            case CATEGORYOPERATOR:
            	command = new CategoryOperatorCommand();
            	break;
            default:
                break;
        }
        
        return(command);
    }
}
