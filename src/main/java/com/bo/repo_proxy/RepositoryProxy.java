/*
 * Builds one session registry and five facades in its constructor, and hands each facade this
 * proxy. Only SessionFacade also receives the registry. Callers reach the facades through the
 * getters, and reach sessions through getSessionRegistry, which looks a logon token up in the
 * registry.
 */
package com.bo.repo_proxy;

/**
 * Owns the session registry and the facades that work on the repository. The resource factory is
 * installed first, because the facades build every result through IResourceFactory.instance().
 */
public class RepositoryProxy {

    /**
     * All six fields are set once in the constructor and never reassigned, so each getter returns
     * the same instance for the whole life of the proxy.
     */
    private SessionRegistry _sessionRegistry = null;
    private SessionFacade _sessionFacade = null;
    private DocumentFacade _documentFacade = null;
    private CategoryFacade _categoryFacade = null;
    private UniverseFacade _universeFacade = null;
    private FolderFacade _folderFacade = null;

    //------------------------------------------------------------------------
    public RepositoryProxy(IResourceFactory resourceFactory) throws Exception {
        // The field initializers of serialization types such as LightUniverse and Application also
        // call IResourceFactory.instance(). No such object may be created before this line runs.
        IResourceFactory.init(resourceFactory);

        _sessionRegistry = new SessionRegistry();
        // Each facade receives this proxy while the fields after it are still null. A facade
        // constructor must therefore not call the getter of a facade built after it.
        _sessionFacade = new SessionFacade(this, _sessionRegistry);
        _documentFacade = new DocumentFacade(this);
        _categoryFacade = new CategoryFacade(this);
        _universeFacade = new UniverseFacade(this);
        _folderFacade = new FolderFacade(this);
    }

    //------------------------------------------------------------------------
    // Returns the session registered under this logon token; an unknown token throws.
    public InternalSessionInfo getSessionRegistry(String sessionId) throws Exception {
        return _sessionRegistry.get(sessionId);
    }

    //------------------------------------------------------------------------
    public SessionFacade getSessionFacade() {
        return _sessionFacade;
    }

    //------------------------------------------------------------------------
    public DocumentFacade getDocumentFacade() {
        return _documentFacade;
    }

    //------------------------------------------------------------------------
    public CategoryFacade getCategoryFacade() {
        return _categoryFacade;
    }

    //------------------------------------------------------------------------
    public UniverseFacade getUniverseFacade() {
        return _universeFacade;
    }

    //------------------------------------------------------------------------
    public FolderFacade getFolderFacade() {
        return _folderFacade;
    }
}
